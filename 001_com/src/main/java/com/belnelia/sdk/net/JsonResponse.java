/*
 * Parses a server reply shaped like {"e":{"code":..,"desc":..}, dataKey: ...} into a status code,
 * a description and a payload. Parsing starts at parseStr for text or parseJSON for an object.
 * parseJSON reads the e block through parseE and calls parseData only when the code is 0.
 * Subclasses override parseData for array or object payloads, and it passes the payload on to the
 * linked BaseHttpResp. Failures found while parsing set one of the ERR_ constants and a desc, and
 * are logged.
 */
package com.belnelia.sdk.net;

import com.belnelia.sdk.openapi.BaseHttpResp;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class JsonResponse {

    private static String TAG = "JsonResponse";

    /**
     * Only parseStr sets this, so it stays null when parseJSON is called directly.
     */
    public JSONObject resp;

    public JSONObject data;

    public int code;
    public String desc;

    /**
     * Key of the payload inside the root object; a Resp class can change it through setDataKey
     * before parsing.
     */
    public String dataKey = "data";
    public BaseHttpResp respEntity;

    static int ERR_SUCCESS = 0;
    static int ERR_NOT_JSON = -1;
    static int ERR_NULL_JSON = -2;
    static int ERR_NO_CODE = -3;

    /**
     * Only isNoData compares against this; no parsing path here sets it, so it can only come from
     * the server's code.
     */
    static int ERR_NO_DATA = -120;

    public JsonResponse(){}

    public JsonResponse(String jsonStr)
    {
        parseStr(jsonStr);
    }

    public JsonResponse(JSONObject json)
    {
        parseJSON(json);
    }

    public void
        parseStr(String jsonStr)
    {
        // A null result means the text is not a JSON object, and the raw text is then kept in desc
        // for the log.
        resp = JSONUtils.parseJSONObjct(jsonStr, null);
        if ( resp != null )
        {
            parseJSON(resp);
        }
        else
        {
            code = ERR_NOT_JSON;
            desc = "response is not json : " + jsonStr;
            Log.e(TAG, desc);
        }

    }

    public void
        setDataKey(String key)
    {
        dataKey = key;
    }

    public void
        setResp(BaseHttpResp entity)
    {
        respEntity = entity;
    }

    public void
        parseJSON(JSONObject json)
    {
        if ( json != null )
        {
            JSONObject eObj = JSONUtils.getJSONObject(json, "e", null);

            parseE(eObj);
            // The payload is parsed only on code 0, so after a failure data and the entity keep
            // whatever values they held before.
            if ( isSuccess() )
            {
                parseData(json);
            }

        }
        else
        {
            resp = null;
            code = ERR_NULL_JSON;
            desc = "json response is null";
            Log.e(TAG, desc);
        }

    }


    public
    boolean
        isSuccess()
    {
        return code == ERR_SUCCESS;
    }

    public
    boolean
        isNoData()
    {
        return code == ERR_NO_DATA;
    }

    private void
    parseE(JSONObject json)
    {
        if ( json != null )
        {
            // A missing code gives ERR_NO_CODE (-3), and a missing desc gives a text holding the
            // whole e block. Example: {"e":{"code":0}} gives code 0 and desc "no desc :
            // {"code":0}".
            code = JSONUtils.getInt(json,"code",ERR_NO_CODE);
            desc = JSONUtils.getString(json,"desc","no desc : " + json.toString());
        }
        else
        {
            // A reply with no e block is treated as not JSON (code -1), so parseData is skipped.
            code = ERR_NOT_JSON;
            desc = "json e is null";
            Log.e(TAG, desc);
        }

    }

    protected void
        parseData(JSONObject json)
    {
        if ( json != null )
        {
            data = JSONUtils.getJSONObject(json, dataKey, null);
            if ( data == null )
            {
                if ( code != ERR_SUCCESS )
                {
                    data = null;
                    code = ERR_NOT_JSON;
                    desc = "json data is null";
                    Log.e(TAG,desc);
                }
            }
            else
            {
                if ( respEntity != null )
                {
                    respEntity.parseJSON(json);
                }

            }
        }

    }
}
