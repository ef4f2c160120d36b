/*
 * Turns a BaseHttpReq into a Volley JSONObjectRequest, queues it and relays the outcome to a
 * BaseHttpListener. Each public send method builds its parameter map through ReqToMap and wraps
 * the listener in SuccessListener and ErrorListener. It then hands the request to the private
 * sendHttpReq, which sets the retry policy and picks a queue. Requests flagged to call back on the
 * UI thread go to the static queue made by the first constructor call. All others go to this
 * instance's queue, which setCallBackHander replaces and sendHttpReq creates on first use.
 */
package com.belnelia.sdk.openapi;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.ext.ExtVolley;
import com.android.volley.ext.JSONObjectRequest;
import com.android.volley.ext.JSONObjectResult;
import com.android.volley.ext.JSONRequest;
import com.belnelia.sdk.platformtools.Log;

import java.util.Map;

/******************************************************************************
 *   接口实现
 *******************************************************************************/
public class YKApiImp implements IYKAPI{

    private final static String TAG = "YKApiImp";

	// One queue for every instance: its threads are never stopped, and createYkAPI makes an
	// instance per request.
	private static RequestQueue uiRequestQueue;
	private RequestQueue requestQueue;

	protected YKApiImp(Context context){
		if (uiRequestQueue == null) {
			uiRequestQueue = ExtVolley.newRequestQueue(context, true,null);
		}
	}

	@Override
	public void setCallBackHander(Handler handler){
		// Builds a new background queue bound to the given handler and replaces any queue this
		// instance held, so it has to be called before sending; otherwise the first background
		// request makes a queue with no handler.
		requestQueue = ExtVolley.newRequestQueue(YKAPIFactory.getContext(),false,handler);
	}

	@Override
	public JSONObjectRequest sendHttpReq(BaseHttpReq q, BaseHttpListener l)
	{
		// GET or POST follows q.isPost(), and the object returned is the same request that was
		// queued.
		JSONObjectRequest request=new JSONObjectRequest(q.isPost()? Request.Method.POST: Request.Method.GET,q.getUrl(),ReqToMap(q),new SuccessListener(l),new ErrorListener(l));

		sendHttpReq(request,new DefaultRetryPolicy(q.getTimeOut(),q.getMaxTryTimes(),DefaultRetryPolicy.DEFAULT_BACKOFF_MULT),q.isCallBackOnUIThread());

		return request;
	}

	@Override
	public JSONObjectRequest sendHttpFile(BaseHttpReq q,byte[] d,String filepath,BaseHttpListener l,JSONRequest.UploadListener uploadListener)
	{
		// File uploads are always POST whatever q.isPost() says, and the raw bytes d and filepath
		// travel with the parameter map.
		JSONObjectRequest request=new JSONObjectRequest(Request.Method.POST,q.getUrl(),ReqToMap(q),d,filepath,new SuccessListener(l),new ErrorListener(l));
		request.setUploadListener(uploadListener);

		sendHttpReq(request,new DefaultRetryPolicy(q.getTimeOut(),q.getMaxTryTimes(),DefaultRetryPolicy.DEFAULT_BACKOFF_MULT),q.isCallBackOnUIThread());

		return request;
	}

	@Override
	public JSONObjectRequest sendHttpFileForm(BaseHttpReq q, Map<String,String> strParam,String[] fileParam,BaseHttpListener l,JSONRequest.UploadListener uploadListener){

		JSONObjectRequest request=new JSONObjectRequest(Request.Method.POST,q.getUrl(),ReqToMap(q),new SuccessListener(l),new ErrorListener(l));
		request.setStrParams(strParam);
		request.setFileParams(fileParam);
		request.setUploadListener(uploadListener);

		sendHttpReq(request,new DefaultRetryPolicy(q.getTimeOut(),q.getMaxTryTimes(),DefaultRetryPolicy.DEFAULT_BACKOFF_MULT), q.isCallBackOnUIThread());
		return request;
	}

	private void sendHttpReq(JSONObjectRequest request, RetryPolicy retryPolicy, boolean callBackOnUiThread){
        Log.i(TAG, (callBackOnUiThread ? "CallBackOnUiThread " : "CallBackOnBackground ")+request.getLogUrl());
		request.setRetryPolicy(retryPolicy);
		if(callBackOnUiThread){
			uiRequestQueue.add(request);
		}else{
			if(requestQueue == null){
				// Created lazily with no handler when setCallBackHander was never called on this
				// instance.
				requestQueue = ExtVolley.newRequestQueue(YKAPIFactory.getContext(),false,null);
			}
			requestQueue.add(request);
		}

	}
	/**
	 * Mutates and returns the map from q.toMap(): signed requests get their signature through
	 * q.addSign, and unsigned ones get only client_id added.
	 */
	protected Map<String,String> ReqToMap(BaseHttpReq q) {
		Map<String,String> m=q.toMap();
		if(q.isSign()){
			q.addSign(m);
		}else{
			m.put("client_id", YKAPIFactory.getClientId());
		}
		return m;
	}

	private class SuccessListener implements Response.Listener<JSONObjectResult>
	{
		BaseHttpListener l;

		public SuccessListener(BaseHttpListener l) {
			this.l=l;
		}

		@Override
		public void onResponse(JSONObjectResult response) {
			if(l!=null)
			{
				l.onSuccess(response.netResp.statusCode,response.netResp.headers,response.jsonResp);
			}
		}
	}

	private class ErrorListener implements Response.ErrorListener
	{
		BaseHttpListener l;

		public ErrorListener(BaseHttpListener l) {
			this.l=l;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if(l!=null)
			{
				if(error.networkResponse!=null)
				{
					// The body bytes are decoded with the platform default charset before being
					// passed as the failure text.
					l.onFailure(error.networkResponse.statusCode,error.networkResponse.headers,new String(error.networkResponse.data),error);
				}else
				{
					// No server reply reached the client, so the listener gets status -1 with null
					// headers and body.
					l.onFailure(-1,null,null,error);
				}
			}
		}
	}

}
