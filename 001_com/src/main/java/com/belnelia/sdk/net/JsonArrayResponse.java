/*
 * JsonResponse variant whose payload under dataKey is a JSON array, which is handed to
 * respEntity.parseArray rather than parseJSON. Its own data field hides the base JSONObject data,
 * and this class never sets the base field.
 */
package com.belnelia.sdk.net;

import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayResponse extends JsonResponse {

    private static String TAG = "JsonResponse";


    public JSONArray data;

    @Override
    protected void
    parseData(JSONObject json)
    {
        if ( json != null )
        {
            // A missing or non-array value gives null, and in that case the entity is not called.
            data = JSONUtils.getJSONArray(json, dataKey, null);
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
                    respEntity.parseArray(data);
                }

            }
        }
    }
}
