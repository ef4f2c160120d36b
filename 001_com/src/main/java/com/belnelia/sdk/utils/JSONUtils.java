/*
 * Static readers for org.json objects and arrays that turn every failure into the caller's
 * default. The typed getters rely on org.json's get methods and their type coercion, catching
 * JSONException. The string getters use opt plus toStr, so an object or array is never turned into
 * text.
 */
package com.belnelia.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON values without throwing: a null object, a missing key or a value of the wrong type
 * gives the default.
 */
public class JSONUtils {

    /**
     * Numbers and booleans come back as text, so 5 gives "5"; an object under the key gives def.
     */
    public static String getString(JSONObject json, String key, String def) {
        if (json == null || TextUtils.isEmpty(key)) {
            return def;
        }
        return toStr(json.opt(key), def);
    }

    /**
     * org.json coerces numbers and numeric strings, so "5" gives 5 and 5.9 gives 5. "x" gives def,
     * which may be null.
     */
    public static Integer getInt(JSONObject json, String key, Integer def) {
        if (json == null || TextUtils.isEmpty(key)) {
            return def;
        }
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return def;
        }
    }

    /**
     * Same coercion as getInt, applied to long values.
     */
    public static long getLong(JSONObject json, String key, long def) {
        if (json == null || TextUtils.isEmpty(key)) {
            return def;
        }
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            return def;
        }
    }

    /**
     * Besides true and false, the strings "true" and "false" are accepted, ignoring case. An
     * object under the key gives def.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        if (json == null || TextUtils.isEmpty(key)) {
            return def;
        }
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        if (json == null || TextUtils.isEmpty(key)) {
            return def;
        }
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        if (json == null || TextUtils.isEmpty(key)) {
            return def;
        }
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return def;
        }
    }

    /**
     * An index out of range, or an element that is not an object, gives def.
     */
    public static JSONObject getJSONObject(JSONArray array, int index, JSONObject def) {
        if (array == null) {
            return def;
        }
        try {
            return array.getJSONObject(index);
        } catch (JSONException e) {
            return def;
        }
    }

    public static JSONObject getArrayJSONObject(JSONArray array, int index, JSONObject def) {
        return getJSONObject(array, index, def);
    }

    /**
     * opt returns null for an index out of range, which toStr maps to def.
     */
    public static String getArrayString(JSONArray array, int index, String def) {
        if (array == null) {
            return def;
        }
        return toStr(array.opt(index), def);
    }

    /**
     * A null, empty or unparsable string gives the default.
     */
    public static JSONObject parseJSONObjct(String jsonStr, JSONObject def) {
        // Only text for a JSON object parses; an array string such as "[1]" also gives def.
        if (TextUtils.isEmpty(jsonStr)) {
            return def;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            return def;
        }
    }

    /**
     * Strings, numbers and booleans as text; null, JSON null, objects and arrays give the default.
     */
    private static String toStr(Object value, String def) {
        // JSONObject.NULL is the single instance org.json returns for "k":null. Comparing by
        // identity makes a JSON null give def rather than the text "null".
        if (value == null || value == JSONObject.NULL || value instanceof JSONObject || value instanceof JSONArray) {
            return def;
        }
        return value.toString();
    }
}
