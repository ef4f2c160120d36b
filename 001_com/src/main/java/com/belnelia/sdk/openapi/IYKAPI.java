package com.belnelia.sdk.openapi;

import android.os.Handler;

import com.android.volley.ext.JSONObjectRequest;
import com.android.volley.ext.JSONRequest;

import java.util.Map;

/**
 * Entry points for sending a BaseHttpReq; each returns the Volley request it created and reports
 * results to a BaseHttpListener. An instance is obtained from YKAPIFactory.createYkAPI.
 */
public interface IYKAPI {

    JSONObjectRequest
        sendHttpReq(BaseHttpReq cloudReq, BaseHttpListener listener);


    JSONObjectRequest
        sendHttpFile(BaseHttpReq cloudReq, byte[] data, String filePath,BaseHttpListener listener,
                     JSONRequest.UploadListener uploadListener);


    /**
     * JSONRequest treats fileParams as a form upload only when the array has exactly four entries.
     */
    JSONObjectRequest
        sendHttpFileForm(BaseHttpReq cloudReq, Map<String,String> params,String[] fileParams,
                         BaseHttpListener listener, JSONRequest.UploadListener uploadListener);


    /**
     * Sets the handler used for http result callbacks.
     */
    void
        setCallBackHander(Handler handler);

}
