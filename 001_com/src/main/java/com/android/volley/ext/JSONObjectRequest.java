/*
 * Volley request whose response bytes become a JSONObjectResult, which pairs the parsed object
 * with the raw NetworkResponse. The four constructors pass their arguments unchanged to
 * JSONRequest, which picks the HTTP method, the URL query and the body. This class adds only
 * response parsing and the content type. Volley calls parseNetworkResponse on a worker thread, and
 * the result reaches the listener through JSONRequest.deliverResponse.
 */
package com.android.volley.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public class JSONObjectRequest extends JSONRequest<JSONObjectResult> {


    public JSONObjectRequest(int method, String url,
                       Map<String, String> params, byte[] body,String filePath, Response
            .Listener<JSONObjectResult> listener, Response.ErrorListener elistener) {
        super(method, url,params, body,filePath, listener, elistener);
    }

    public JSONObjectRequest(String url,
                       Map<String, String> params, byte[] body,String filePath, Response
            .Listener<JSONObjectResult> listener, Response.ErrorListener elistener) {
        super( url,params, body, filePath,listener, elistener);
    }


    public JSONObjectRequest(int method, String url,
                       Map<String, String> params,
                       Response.Listener<JSONObjectResult> listener,
                       Response.ErrorListener elistener) {
        super(method, url, params,listener, elistener);
    }

    public JSONObjectRequest(String url,
                       Map<String, String> params,
                       Response.Listener<JSONObjectResult> listener,
                       Response.ErrorListener elistener) {
        super( url,params, listener, elistener);
    }


    @Override
    protected Response<JSONObjectResult> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the bytes with the charset named in the Content-Type header;
            // HttpHeaderParser falls back to ISO-8859-1 when the header names none.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));

            // The cache entry is built from the response headers, so Volley caches the result
            // according to the server's cache headers.
            return Response.success(
                    new JSONObjectResult(jsonString,response),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // Thrown by the JSONObjectResult constructor when the text is not a JSON object; the
            // error listener then receives a ParseError instead of the success listener getting a
            // result.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String
    getBodyContentType()
    {
        // Returned for every body, including the form-encoded parameters that Volley's default
        // getBody produces.
        return "application/octet-stream";
    }
}
