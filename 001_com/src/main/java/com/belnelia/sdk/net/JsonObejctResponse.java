/*
 * JsonResponse variant that stores the object found under dataKey in both its own data field and
 * the base one. It then passes the whole response object, not just the payload, to
 * respEntity.parseJSON.
 */
package com.belnelia.sdk.net;

import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class JsonObejctResponse extends JsonResponse{

    private static String TAG = "JsonResponse";

    public JSONObject data;

    @Override
    protected void
        parseData(JSONObject json)
    {
        if ( json != null )
        {
            data = JSONUtils.getJSONObject(json, dataKey, null);
            // Callers holding a JsonResponse read the base field.
            super.data = data;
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
                    // The entity receives the full root object, so it can read fields that sit
                    // beside the payload as well as those inside it.
                    respEntity.parseJSON(json);
                }

            }
        }
    }
}
