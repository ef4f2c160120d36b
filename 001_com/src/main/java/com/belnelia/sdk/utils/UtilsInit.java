/*
 * Calls ToastUtils.init and then NetWorkUtils.init, passing along the same context.
 */
package com.belnelia.sdk.utils;

import android.content.Context;

/**
 * 用在application里面初始化utils
 */
public class UtilsInit {

	public static void initAllUtils(Context context)
	{
	    ToastUtils.init(context);
        NetWorkUtils.init(context);
	}
}
