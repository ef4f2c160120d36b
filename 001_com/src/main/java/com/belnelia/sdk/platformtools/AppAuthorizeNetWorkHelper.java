/*
 * Reacts to connectivity for AppAuthorize: once a connection appears, it stops listening if the
 * list is already loaded, or otherwise restarts the fetch with its retry count reset.
 */
package com.belnelia.sdk.platformtools;

import android.content.Context;

final class AppAuthorizeNetWorkHelper extends NetWorkHelper{
	AppAuthorizeNetWorkHelper(Context context) {
		super(context);
	}

	@Override
	public void onNetWorkChange(
			boolean hasInternetOld, boolean isWIFIOld,
			boolean hasInternetNew, boolean isWIFINew) {

		//已访问, 取消监听
		if(hasInternetNew){
			if(AppAuthorize.hasAccessList){
				AppAuthorize.helper.unWork();
			}
			//开始访问
			else{
				AppAuthorize.tryTime = 0;
				AppAuthorize.authOnThread();
			}
		}
	}

}
