/*
 * Keeps one process-wide User whose name and access token mirror the record SPStorage holds. The
 * first init call with a non-null context stores that context and loads the saved JSON into the
 * instance, and later calls do nothing. setUser changes both fields and writes them straight back.
 * The getters and isLogin only read the in-memory copy.
 */
package com.belnelia.sdk.token;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.sdk.storage.SPStorage;
import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 */

public class User {
    private String name;        //用户名
    private String access_token;
    private static User instance = new User();
    private static Context context; //静态用来指定SP的路径和getUserSPKey的包名

    public static void init(Context c) {
        if (context == null && c != null) {
            context = c;
            String u = SPStorage.getUser(context);
            instance.parseJSONString(u);
        }
    }

    public static String getAccessToken() {
        return instance.access_token;
    }

    public static String getName() {
        return instance.name;
    }

    public static void setUser(String token, String na) {
        instance.access_token = token;
        instance.name = na;

        // This relies on the context stored by init, so init must run before setUser.
        // JSONObject.put drops a key whose value is null, so a null name is left out of the saved
        // record.
        SPStorage.saveUser(context, instance.toJSON());
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("access_token", access_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public User parseJSON(JSONObject json) {
        // A null object leaves the current fields unchanged. Otherwise both fields are replaced by
        // what JSONUtils.getString returns, with null given as the default.
        if (json == null)
            return this;
        name = JSONUtils.getString(json, "name", null);
        access_token = JSONUtils.getString(json, "access_token", null);

        return this;
    }

    public User parseJSONString(String u) {
        JSONObject json = JSONUtils.parseJSONObjct(u, new JSONObject());
        return parseJSON(json);
    }

    /***
     * 判断是否登录
     */
    public static boolean isLogin() {
        // TextUtils.isEmpty treats both null and "" as empty, so a token that was never set, or
        // was set to an empty string, counts as logged out.
        return !TextUtils.isEmpty(instance.access_token);
    }
}
