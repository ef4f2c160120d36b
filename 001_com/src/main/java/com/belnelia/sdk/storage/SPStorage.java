/*
 * Saves and loads the user record as a JSON string through a SharePrefrenceHelper, which every
 * call creates anew and opens with "opentoken" before reading or writing.
 */
package com.belnelia.sdk.storage;

import android.content.Context;

import org.json.JSONObject;

public class SPStorage {
    private static final String TAG = "Storage";

    /**
     * The key joins "user" and the package name with no separator, so package com.demo.app gives
     * "usercom.demo.app".
     */
    private static String getUserSPKey(Context context) {
        return "user" + context.getPackageName();
    }

    private static SharePrefrenceHelper getSP(Context context) {
        SharePrefrenceHelper sp = new SharePrefrenceHelper(context);

        sp.open("opentoken");
        return sp;
    }

    public static String getUser(Context context) {
        SharePrefrenceHelper sp = getSP(context);

        return sp.getString(getUserSPKey(context));
    }

    public static void saveUser(Context context, JSONObject json) {
        SharePrefrenceHelper sp = getSP(context);

        sp.putString(getUserSPKey(context), json.toString());
    }
}
