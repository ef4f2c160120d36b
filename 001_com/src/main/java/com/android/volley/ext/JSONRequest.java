/*
 * Volley request base that decides, from its own fields, whether parameters go in the query string
 * or in the body. A non-empty body array makes the request a raw stream upload, a non-empty
 * filePath makes it a file upload, and a four-element fileParams array makes it a form upload.
 * getUrl, getBody and the method choice in the URL-only constructors all read these same fields.
 * getUrl reads fileParams at the moment it runs, so setFileParams only has an effect if it is
 * called before the URL is read. Subclasses do the parsing; the result is delivered to the
 * Listener, and upload progress is passed on to an optional UploadListener.
 */
package com.android.volley.ext;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belnelia.sdk.platformtools.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request that sends parameters, a raw body or a file and parses the response into T.
 */
public abstract class JSONRequest<T> extends Request<T> {

    /**
     * Returned by getParams and may be null, in which case encodeParameters produces an empty
     * query.
     */
    Map<String, String> params;

    private byte[] body;

    private String filePath;

    Map<String, String> strParams = new HashMap<String, String>();
    public Map<String, String> getStrParams() {
        return strParams;
    }

    /**
     * Counted as a form upload only when the array holds exactly four entries; see
     * isUploadFileForm.
     */
    String[] fileParams;

    public String[] getFileParams() {
        return fileParams;
    }

    public void setStrParams(Map<String, String> strParams) {
        this.strParams = strParams;
    }

    public void setFileParams(String[] fileParams) {
        this.fileParams = fileParams;
    }
    /** Default charset for JSON request. */
    private static final String PROTOCOL_CHARSET = "utf-8";

    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Called unconditionally in deliverResponse, so it must be non-null.
     */
    private final Response.Listener<T> mListener;

    /**
     * Optional; onUploadProgress ignores progress while this is null.
     */
    UploadListener uploadListener;

    private static final String TAG = "JSONRequest";

    public JSONRequest(int method, String url,
                       Map<String, String> params, byte[] body,String filePath, Response.Listener<T> listener, Response.ErrorListener
            elistener) {

        super(method, url, elistener);
        this.params = params;
        this.body = body;
        this.filePath = filePath;
        this.mListener = listener;
    }

    public JSONRequest(String url,
                       Map<String, String> params, byte[] body,String filePath, Response.Listener<T> listener, Response.ErrorListener
            elistener) {

        // Picks POST when there is a non-empty params map, any body array or a non-empty filePath,
        // and GET otherwise. For example, params null, body null and filePath "a.mp4" gives POST.
        // A zero-length body array still selects POST here, although isUploadStream treats it as
        // no stream.
        this(params != null && params.size() != 0 || body != null || !TextUtils.isEmpty(filePath) ? Method.POST : Method.GET, url, params,body,filePath, listener, elistener);
    }

    /**
     * Creates a new request with the given method.
     *@param method the request {@link Method} to use
     * @param url URL to fetch the JSON at
     *@param params Parameters to be sent with the request
     * @param listener Listener to receive the JSON response
     * @param elistener Error listener
     */
    public JSONRequest(int method, String url,
                       Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener
                               elistener) {
        // Passes no body and no file path, so isUploadStream and isUploadFileBinary are both false
        // for this request.
        this(method, url, params,null,null,listener, elistener);
    }

    public JSONRequest(String url,
                       Map<String, String> params,
                       Response.Listener<T> listener,
                       Response.ErrorListener
                               elistener) {
        // Only params decide the method here: a non-empty map gives POST, and a null or empty map
        // gives GET.
        this(params != null && params.size() != 0 ? Method.POST : Method.GET, url, params,null,null,listener, elistener);
    }

    // Uploads and GET requests carry the parameters in the query string.
    public
    String
    getUrl()
    {
        // For a GET and for the three upload modes, the parameters travel in the query string; a
        // plain POST sends them through Volley's default form body instead. Example: a GET to base
        // with {a: "1 2"} gives base?a=1+2& with a trailing ampersand.
        if ( isUploadStream() || isUploadFileBinary() || isGet() || isUploadFileForm())
        {
            return super.getUrl() + "?" + encodeParameters(getParams(), getParamsEncoding());
        }
        else
        {
            return super.getUrl();
        }
    }

    private boolean
        isGet()
    {
       return getMethod() == Method.GET;
    }

    public
    String
    getLogUrl()
    {
        // Starts empty, so an unknown method code still produces ": url?query".
        String ret = "";
        switch (getMethod())
        {
            case Method.POST:
                ret = "POST";
                break;

            case Method.DEPRECATED_GET_OR_POST:
                ret = "DEPRECATED_GET_OR_POST";
                break;

            case Method.DELETE:
                ret = "DELETE";
                break;

            case Method.PUT:
                ret = "PUT";
                break;

            case Method.GET:
                ret = "GET";
                break;

            default:
                break;

        }
        // Always appends the encoded parameters, whatever the method, so a logged POST URL also
        // shows its form parameters.
        return ret + ": "+ super.getUrl() + "?" + encodeParameters(getParams(), getParamsEncoding());
    }

    public
    byte[]
    getBody()
            throws AuthFailureError
    {
        if ( isUploadStream() )
        {
            // Raw stream upload: the byte array is sent exactly as given, and no parameters are
            // encoded into the body.
            return body;
        }
        else
        {
            // Volley form-encodes getParams here and returns null when the map is null or empty.
            return super.getBody();
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Each pair is URL-encoded and followed by '&', so a non-empty result always ends in '&' and a
     * null map gives an empty string.
     */
    protected String encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        if (params == null) {
            return encodedParams.toString();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // Wraps the checked exception, so an unsupported charset name surfaces as a
            // RuntimeException from getUrl or getLogUrl.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        Log.d(TAG,"deliverResponse : " + response);
        // Runs on Volley's delivery thread, which is the main thread by default, and receives the
        // value built by parseNetworkResponse.
        mListener.onResponse(response);
    }


    @Override
    abstract protected Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public
    String
    getPostBodyContentType()
    {
       // The deprecated POST accessors delegate to the current ones, so Volley gets the same body
       // and content type whichever path it uses.
       return getBodyContentType();
    }

    @Override
    public
    byte[]
    getPostBody()
            throws AuthFailureError
    {
        return getBody();
    }

    public boolean
        isUploadStream()
    {
        // A zero-length array counts as no stream, so getBody then falls back to form encoding.
        return body != null && body.length > 0;
    }

    public boolean
        isUploadFileBinary()
    {
        return !TextUtils.isEmpty(filePath);
    }

    public boolean
        isUploadFileForm()
    {
        // Needs exactly four entries; an array of any other length is not treated as a form
        // upload.
        return fileParams != null && fileParams.length == 4;
    }

    public String
        getFilePath()
    {
        return filePath;
    }

    public
    interface UploadListener
    {
        void
            onUploadProgress(long allSize, long uploadedSize);
    }

    public
    void
            setUploadListener(UploadListener listener)
    {
        uploadListener = listener;
    }

    public
    void
            onUploadProgress(long allSize, long uploadedSize)
    {
        // Progress is dropped when no listener is set; otherwise both counts are passed on
        // unchanged, e.g. (1000, 250) after a quarter has been sent.
        if ( uploadListener != null )
        {
            uploadListener.onUploadProgress(allSize,uploadedSize);
        }
    }

}
