package com.belnelia.sdk.openapi;

import com.belnelia.sdk.platformtools.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * The default callbacks only log a warning. Subclasses decide what happens on success or failure.
 */
public abstract class BaseHttpListener {

    private static final String TAG = "BaseHttpListener";

    /**
     * Constructs a new response handler.
     */
    public BaseHttpListener() {
        super();
    }

    /**
     * Fired when a request returns successfully, override to handle in your own
     * code
     *
     * @param statusCode the status code of the response
     * @param headers    the headers of the HTTP response
     * @param response   the response JSON
     */
    public void onSuccess(int statusCode, Map<String, String> headers, JSONObject response) {
        Log.w(TAG,
                "onSuccess(int, Map<String,String>, JSONObject) was not overriden, but callback was received");
    }

    /**
     * Fired when a request fails, override to handle in your own code
     *
     * @param statusCode   The status code of the response
     * @param headers      The headers of the HTTP response
     * @param responseData The response body, if any
     * @param error        a Throwable describing what went wrong
     */
    public void onFailure(int statusCode, Map<String, String> headers, String responseData, Throwable error) {
        Log.w(TAG,
                "onFailure(int, Map<String,String>, byte[], Throwable) was not overriden, but callback was received",
                error);
    }

}
