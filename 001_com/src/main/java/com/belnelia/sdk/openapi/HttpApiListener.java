package com.belnelia.sdk.openapi;

import java.util.Map;

import org.json.JSONObject;

/**
 * Both callbacks parse into resp and then call onApiResp. onApiResp reads the outcome from resp,
 * not from the callback arguments.
 */
public abstract class HttpApiListener<Q extends BaseHttpReq, P extends BaseHttpResp> extends BaseHttpListener {

    private static final String TAG = "HttpListener";

    public Q req;
    public P resp;

    /**
     * Constructs a new response handler.
     */
    public HttpApiListener(Q req, P resp) {
        this.req = req;
        this.resp = resp;
    }

    /**
     * Fired when a request returns successfully; parses the response into resp.
     *
     * @param statusCode the status code of the response
     * @param headers    the headers of the HTTP response
     * @param response   the response JSON
     */
    @Override
    public void onSuccess(int statusCode, Map<String, String> headers, JSONObject response) {
        // With a null resp or parser, parsing is skipped but onApiResp still runs.
        if (resp != null && resp.jsonResponse != null) {
            resp.jsonResponse.parseJSON(response);
        }
        onApiResp();
    }


    /**
     * Fired when a request fails; parses the response body into resp.
     *
     * @param statusCode   The status code of the response
     * @param headers      The headers of the HTTP response
     * @param responseData The response body, if any
     * @param error        a Throwable describing what went wrong
     */
    @Override
    public void onFailure(int statusCode, Map<String, String> headers, String responseData, Throwable error) {
        if (resp != null && resp.jsonResponse != null) {
            // A null or non-JSON body leaves ERR_NOT_JSON. A body carrying an "e" object yields
            // the server's code.
            resp.jsonResponse.parseStr(responseData);
        }
        onApiResp();
    }

    public abstract
    void
        onApiResp();

}
