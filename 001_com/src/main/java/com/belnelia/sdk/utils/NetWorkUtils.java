/*
 * Answers network questions through a NetWorkHelper. The one built by init is kept in a static
 * field and reused; without init, a new helper is built from the caller's context on every call.
 */
package com.belnelia.sdk.utils;

import android.content.Context;

import com.belnelia.sdk.platformtools.NetWorkHelper;

/**
 * Static network state, read through NetWorkHelper.
 */
public class NetWorkUtils {

    private static NetWorkHelper helper;

    public static void init(Context context) {
        helper = newHelper(context);
    }

    public static boolean hasInternet(Context context) {
        return helperFor(context).hasInternet();
    }

    public static boolean isWifi(Context context) {
        return helperFor(context).isWifi();
    }

    private static NetWorkHelper helperFor(Context context) {
        // Once init has run, the context argument is ignored.
        return helper != null ? helper : newHelper(context);
    }

    private static NetWorkHelper newHelper(Context context) {
        // The change callback is empty, so these helpers only answer queries and react to no
        // network change.
        return new NetWorkHelper(context) {
            @Override
            public void onNetWorkChange(boolean hasInternetOld, boolean isWIFIOld,
                                        boolean hasInternetNew, boolean isWIFINew) {
            }
        };
    }
}
