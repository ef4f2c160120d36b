/*
 * Builds Volley request queues whose network stack sends ordinary requests through HurlStack but
 * streams the three upload kinds of JSONRequest itself: raw bytes, a file as the whole body, or a
 * file inside a multipart form. Every URL on either path passes through rewriteUrl, so setting the
 * system property sends all traffic to another host while paths and queries stay the same. Upload
 * bodies go out with a fixed length and report progress to the request block by block. The reply
 * is then rebuilt as an Apache HttpResponse, so BasicNetwork handles both paths the same way.
 */
package com.android.volley.ext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Request queues whose network stack also sends the upload bodies of JSONRequest.
 */
public class ExtVolley {

    /**
     * System property holding the scheme and authority that replace those of every request URL,
     * for example http://127.0.0.1:8089. Unset leaves URLs as written.
     */
    public static final String API_BASE_PROPERTY = "belnelia.api.base";

    /**
     * Subdirectory of the app cache directory; every queue built here shares this one disk cache.
     */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Size of each upload write, and so the step between progress reports: 20000 bytes go out as
     * 8192, 8192 and 3616.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Answers are delivered on the main thread when callBackOnUiThread is true, else on the
     * handler's thread, else on the network thread.
     */
    public static RequestQueue newRequestQueue(Context context, boolean callBackOnUiThread, Handler handler) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        ResponseDelivery delivery;
        // The flag wins over handler: a non-null handler is ignored when callBackOnUiThread is
        // true.
        if (callBackOnUiThread) {
            delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        } else if (handler != null) {
            delivery = new ExecutorDelivery(handler);
        } else {
            // Runs each delivery inline on whichever network dispatcher thread finished the
            // request, so listeners must not block or touch views.
            delivery = new ExecutorDelivery(new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            });
        }

        // Four network dispatcher threads share one disk cache; start() launches them, so the
        // returned queue already processes requests.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new ExtHurlStack()), 4, delivery);
        queue.start();
        return queue;
    }

    /**
     * Replaces scheme and authority of url by the API base setting, when it is set.
     */
    public static String rewriteUrl(String url) {
        // The property is read on every call, so setting or clearing it affects later requests of
        // queues that already exist.
        String base = System.getProperty(API_BASE_PROPERTY);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return base + url.substring(end);
    }

    /**
     * HurlStack whose URL rewriter applies the API base to ordinary requests, and which sends
     * JSONRequest uploads on its own connection.
     */
    static class ExtHurlStack extends HurlStack {

        ExtHurlStack() {
            // The rewriter covers only super.performRequest; the upload branch opens its own
            // connection, so it calls rewriteUrl itself.
            super(new UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return ExtVolley.rewriteUrl(originalUrl);
                }
            });
        }

        @Override
        public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            // Anything other than a JSONRequest flagged as one of the three upload kinds takes the
            // ordinary HurlStack path, including JSONRequests sent as plain GET or POST.
            if (!(request instanceof JSONRequest)) {
                return super.performRequest(request, additionalHeaders);
            }
            JSONRequest<?> jsonRequest = (JSONRequest<?>) request;
            if (!jsonRequest.isUploadStream() && !jsonRequest.isUploadFileBinary() && !jsonRequest.isUploadFileForm()) {
                return super.performRequest(request, additionalHeaders);
            }

            HttpURLConnection connection = createConnection(new URL(rewriteUrl(request.getUrl())));
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Uploads always use POST, whatever method the request was built with.
            connection.setRequestMethod("POST");
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.putAll(request.getHeaders());
            // These are added after the request's own headers, so when a key appears in both, the
            // additional header wins.
            headers.putAll(additionalHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            if (jsonRequest.isUploadStream()) {
                byte[] body = jsonRequest.getBody();
                // setRequestProperty replaces any Content-Type already added from the headers
                // above.
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                // Fixed-length streaming must be set before getOutputStream. It sends the body as
                // it is written, with the exact Content-Length, instead of buffering all of it.
                // For a byte body, counting starts at 0 and all equals the body length, so the
                // last report is (length, length).
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                writeWithProgress(jsonRequest, out, new ByteArrayInputStream(body), body.length, 0, body.length);
                out.close();
            } else if (jsonRequest.isUploadFileBinary()) {
                File file = new File(jsonRequest.getFilePath());
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                // A missing file has length 0 here, and opening it below then throws
                // FileNotFoundException, which is an IOException.
                connection.setFixedLengthStreamingMode(file.length());
                OutputStream out = connection.getOutputStream();
                InputStream in = new FileInputStream(file);
                // finally closes the file even when a write fails; the exception still propagates
                // to BasicNetwork.
                try {
                    writeWithProgress(jsonRequest, out, in, file.length(), 0, file.length());
                } finally {
                    in.close();
                }
                out.close();
            } else {
                writeForm(jsonRequest, connection);
            }
            // Reached only after the whole body is written; reading the status is what waits for
            // the server's reply.
            return readResponse(connection);
        }

        /**
         * multipart/form-data: each string param as a field, then the file described by the four
         * file params: form field name, file name, content type, file path.
         */
        private void writeForm(JSONRequest<?> request, HttpURLConnection connection) throws IOException {
            // A fresh random boundary for each request, so it is unlikely to appear inside the
            // file bytes or field values. It is always 13 + 32 = 45 characters long.
            String boundary = "----ExtVolley" + UUID.randomUUID().toString().replace("-", "");
            String[] fileParams = request.getFileParams();
            File file = new File(fileParams[3]);

            // The head holds every part up to the file bytes and is built in full first, so its
            // exact byte length is known before anything is sent.
            StringBuilder head = new StringBuilder();
            Map<String, String> strParams = request.getStrParams();
            if (strParams != null) {
                for (Map.Entry<String, String> e : strParams.entrySet()) {
                    head.append("--").append(boundary).append("\r\n");
                    head.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n");
                    head.append(e.getValue()).append("\r\n");
                }
            }
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(fileParams[0])
                    .append("\"; filename=\"").append(fileParams[1]).append("\"\r\n");
            head.append("Content-Type: ").append(fileParams[2]).append("\r\n\r\n");
            // Encoded as UTF-8, so a non-ASCII field value counts by its bytes; the length used
            // below is that of headBytes, not of the string.
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            // The tail is always 4 + 45 + 4 = 53 bytes. A 20000-byte file with a 300-byte head
            // therefore gives all = 20353, the declared Content-Length.
            long all = headBytes.length + file.length() + tailBytes.length;

            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(all);
            OutputStream out = connection.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                // Progress counts from headBytes.length, so the first report is already (all, head
                // + 8192); the loop never counts the tail.
                writeWithProgress(request, out, in, all, headBytes.length, file.length());
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.flush();
            // This final (all, all) report covers the tail, so listeners always see the upload
            // reach all, even though the loop stopped at all minus 53.
            request.onUploadProgress(all, all);
            out.close();
        }

        /**
         * Copies length bytes and reports progress as (all, sent) after each block.
         */
        private void writeWithProgress(JSONRequest<?> request, OutputStream out, InputStream in,
                                       long all, long sent, long length) throws IOException {
            byte[] buffer = new byte[BUFFER_SIZE];
            // sent is the offset already counted and end is where this copy stops; both are
            // positions in the whole body, so every report is relative to all.
            long end = sent + length;
            int n;
            // Stops when end is reached or read returns -1. Each block gives one onUploadProgress
            // call, made from the thread running performRequest.
            while (sent < end && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                sent += n;
                request.onUploadProgress(all, sent);
            }
            out.flush();
        }

        private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
            // getResponseCode blocks until the status line arrives; -1 means the reply was not
            // valid HTTP.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                    new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
            BasicHttpEntity entity = new BasicHttpEntity();
            InputStream in;
            // HttpURLConnection throws from getInputStream for error statuses such as 400, so the
            // error stream is used instead and error bodies still reach Volley as the entity.
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                in = connection.getErrorStream();
            }
            entity.setContent(in);
            // getContentLength is -1 when the server sent no length.
            entity.setContentLength(connection.getContentLength());
            entity.setContentEncoding(connection.getContentEncoding());
            entity.setContentType(connection.getContentType());
            response.setEntity(entity);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key belongs to the status line, which the status object already holds.
                if (header.getKey() != null) {
                    // Only the first value of a repeated header is kept.
                    response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
                }
            }
            return response;
        }
    }
}
