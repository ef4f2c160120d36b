/*
 * Wraps one private SharedPreferences file. open(name) must run before getString or putString,
 * which otherwise find sp still null.
 */
package com.belnelia.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, chosen by open(name).
 */
public class SharePrefrenceHelper {

    private Context context;
    private SharedPreferences sp;

    public SharePrefrenceHelper(Context context) {
        this.context = context;
    }

    public void open(String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is discarded.
        sp.edit().putString(key, value).commit();
    }
}
