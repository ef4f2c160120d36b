/*
 * Base for parsed API results. Each instance owns a JsonResponse that is linked back to it, so
 * parsing a reply through jsonResponse calls this object's parseJSON or parseArray, whose defaults
 * only log. Subclasses override one of those and can use parseJSONArray2List to build lists of
 * nested BaseHttpResp items.
 */
package com.belnelia.sdk.openapi;

import com.belnelia.sdk.net.JsonObejctResponse;
import com.belnelia.sdk.net.JsonResponse;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseHttpResp {

    private static final String TAG = "BaseHttpResp";

    public interface ErrCode{
        int ERR_COMM = -1;
        int ERR_NO_INTENET = -2 ;
    }


    public int errCode;
    public String errStr;

    /**
     * Handles object payloads by default; a subclass that replaces this must call setResp(this)
     * again, because the new instance is not linked.
     */
    public JsonResponse jsonResponse = new JsonObejctResponse();

    public BaseHttpResp()
    {
        jsonResponse.setResp(this);
    }

    public BaseHttpResp
        parseJSON(JSONObject json)
    {
        Log.e(TAG, "parseJSON(JSONObject json) was not overriden, but callback was received");
        return this;
    }


    public BaseHttpResp
        parseArray(JSONArray array)
    {
       Log.e(TAG, "parseArray(JSONArray array) was not overriden, but callback was received");
       return this;
    }

    /**
     * 将JSON的某个数组值解析为一个对象数组。
     */
    protected <T extends BaseHttpResp> List<T>
    parseJSONArray2List(JSONObject json, String name, List<T> def,
                        Class<T> clz)
    {
        JSONArray array = JSONUtils.getJSONArray(json, name, null);
        return parseJSONArray2List(array,def,clz);
    }


    protected <T extends BaseHttpResp> List<T>
        parseJSONArray2List(JSONArray array, List<T> def,
                            Class<T> clz)
    {
        if (array == null || array.length() == 0) {
            // Returns def itself for a null or empty array, so the caller decides whether that
            // case gives null or an empty list.
            return def;
        }

        int len = array.length();

        List<T> ret = new ArrayList<T>();
        for (int i = 0; i < len; i++) {
            JSONObject object = JSONUtils.getJSONObject(array, i, null);
            if (object != null) {
                T item;
                try {
                    // Needs an accessible no-argument constructor; if instantiation fails, that
                    // item is skipped and only a stack trace is printed.
                    item = clz.newInstance();
                    item.parseJSON(object);
                    ret.add(item);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
        return ret;
    }
}
