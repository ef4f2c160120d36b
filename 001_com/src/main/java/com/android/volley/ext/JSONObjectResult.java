/*
 * Holds a reply parsed as a JSONObject next to the raw NetworkResponse; the constructor throws
 * JSONException when the text is not a JSON object.
 */
package com.android.volley.ext;

import com.android.volley.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectResult {
    public JSONObject jsonResp;
    public NetworkResponse netResp;

    public
    JSONObjectResult(String jsonStr, NetworkResponse netResp) throws JSONException {
        this.netResp = netResp;
        this.jsonResp = new JSONObject(jsonStr);
    }

}
