/*
 * Robolectric unit tests that pin exact outputs, each built from inline inputs. They check
 * envelope parsing, JSONUtils defaults, how parameters are split between URL and body, the API
 * base rewrite, and the size and time formats. The test that sets the system property clears it in
 * finally, so later tests see URLs unchanged.
 */
package com.android.volley.ext;

import static org.junit.Assert.*;

import com.belnelia.sdk.net.JsonResponse;
import com.belnelia.sdk.openapi.BaseHttpResp;
import com.belnelia.sdk.openapi.Constants;
import com.belnelia.sdk.openapi.SendAppAuthorize;
import com.belnelia.sdk.utils.ContentUtils;
import com.belnelia.sdk.utils.JSONUtils;
import com.belnelia.sdk.utils.TimeUtils;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Envelope parsing, request URL and parameters, the API base setting and the formats. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Records the JSON handed to parseJSON; got stays null when the envelope never reaches
     * parseJSON.
     */
    static class Rec extends BaseHttpResp {
        JSONObject got;
        public BaseHttpResp parseJSON(JSONObject j) { got = j; return this; }
    }

    @Test public void envelopeBranches() throws Exception {
        // Failure codes: -1 for unparsable text and for an envelope without "e", -2 for a null
        // object, and -3 for an "e" with no code, whose desc starts with "no desc".
        assertEquals(-1, new JsonResponse("not json").code);
        assertEquals(-2, new JsonResponse((JSONObject) null).code);
        assertEquals(-1, new JsonResponse("{\"data\":{}}").code);
        JsonResponse noCode = new JsonResponse("{\"e\":{}}");
        assertEquals(-3, noCode.code);
        assertTrue(noCode.desc.startsWith("no desc"));

        Rec rec = new Rec();
        // A nonzero code keeps the server's desc and skips parseJSON. Code 0 with array data
        // counts as success but still skips it. Only object data reaches parseJSON, which receives
        // the whole envelope, not just data.
        rec.jsonResponse.parseStr("{\"e\":{\"code\":5,\"desc\":\"bad\"},\"data\":{\"a\":1}}");
        assertEquals("bad", rec.jsonResponse.desc);
        assertFalse(rec.jsonResponse.isSuccess());
        assertNull(rec.got);
        rec.jsonResponse.parseStr("{\"e\":{\"code\":0},\"data\":[1]}");
        assertTrue(rec.jsonResponse.isSuccess());
        assertNull(rec.got);
        rec.jsonResponse.parseStr("{\"e\":{\"code\":0},\"data\":{\"a\":1}}");
        assertEquals(1, rec.got.getJSONObject("data").getInt("a"));

        SendAppAuthorize.Resp groups = new SendAppAuthorize.Resp();
        // Groups are read from rtn_data, and the non-object element 5 is skipped, so one group
        // remains. Without rtn_data the call still succeeds, with data null.
        groups.jsonResponse.parseStr("{\"e\":{\"code\":0},\"rtn_data\":[{\"gid\":\"g\",\"status\":1},5]}");
        assertEquals(1, groups.groups.size());
        assertEquals("g", groups.groups.get(0).gid);
        assertEquals(1, groups.groups.get(0).status);
        groups.jsonResponse.parseStr("{\"e\":{\"code\":0}}");
        assertTrue(groups.jsonResponse.isSuccess());
        assertNull(((com.belnelia.sdk.net.JsonArrayResponse) groups.jsonResponse).data);

        JSONObject j = new JSONObject("{\"s\":\"x\",\"o\":{}}");
        // "x" is not a number, so the null default comes back. An object under the key gives the
        // default for the boolean, string and array readers.
        assertNull(JSONUtils.getInt(j, "s", null));
        assertTrue(JSONUtils.getBoolean(j, "o", true));
        assertEquals("d", JSONUtils.getString(null, "s", "d"));
        assertEquals("d", JSONUtils.getString(j, "o", "d"));
        assertNull(JSONUtils.getJSONArray(j, "o", null));
    }

    @Test public void urlAndParameters() throws Exception {
        // LinkedHashMap keeps insertion order, so the encoded query is fixed. The space becomes +,
        // the non-ASCII character becomes three %-escaped bytes, & becomes %26, and every pair
        // ends with &.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("a b", "中");
        p.put("c", "&");
        String query = "a+b=%E4%B8%AD&c=%26&";
        // Method 0 puts the query on the URL; method 1 keeps the URL bare and sends the query as
        // the body.
        assertEquals("http://h/x?" + query, new JSONObjectRequest(0, "http://h/x", p, null, null).getUrl());
        JSONObjectRequest post = new JSONObjectRequest(1, "http://h/x", p, null, null);
        assertEquals("http://h/x", post.getUrl());
        assertEquals(query, new String(post.getBody(), "UTF-8"));
        // With a byte body, the parameters move to the URL and the body is exactly those bytes; an
        // empty array does not count as a stream upload.
        JSONObjectRequest stream = new JSONObjectRequest(1, "http://h/x", p, new byte[] {7}, null, null, null);
        assertEquals("http://h/x?" + query, stream.getUrl());
        assertArrayEquals(new byte[] {7}, stream.getBody());
        assertFalse(new JSONObjectRequest(1, "u", p, new byte[0], null, null, null).isUploadStream());
        // Three file params do not make a form upload. With four, the parameters go on the URL,
        // because the body carries the file.
        post.setFileParams(new String[] {"f", "n", "t"});
        assertFalse(post.isUploadFileForm());
        post.setFileParams(new String[] {"f", "n", "t", "p"});
        assertEquals("http://h/x?" + query, post.getUrl());
        // A null map encodes to the empty string.
        assertEquals("", post.encodeParameters(null, "UTF-8"));
    }

    @Test public void apiBaseSetting() {
        System.setProperty(ExtVolley.API_BASE_PROPERTY, "http://127.0.0.1:1");
        try {
            // OPEN_URL keeps its path /router/rest.json under the new base. The scheme inside the
            // query stays, because only the first one is replaced.
            assertEquals("http://127.0.0.1:1/router/rest.json", ExtVolley.rewriteUrl(Constants.OPEN_URL));
            assertEquals("http://127.0.0.1:1/v/s.json?a=http://x/", ExtVolley.rewriteUrl("http://10.1.2.3:80/v/s.json?a=http://x/"));
        } finally {
            System.clearProperty(ExtVolley.API_BASE_PROPERTY);
        }
        // Once the property is cleared, URLs pass through unchanged.
        assertEquals(Constants.OPEN_URL, ExtVolley.rewriteUrl(Constants.OPEN_URL));
    }

    @Test public void formats() {
        // 1000 bytes are 1000/1024 ≈ 0.977 K, rounded to 0.98; 5 << 20 is 5 × 1048576 bytes and 50
        // << 10 is 50 × 1024 bytes.
        assertEquals("0.98K", ContentUtils.formatFileSize(1000, true, true));
        assertEquals("500 B", ContentUtils.formatFileSize(500, false, false));
        assertEquals("5.0 MB", ContentUtils.formatFileSize(5 << 20, true, false));
        assertEquals("50.00 K", ContentUtils.formatFileSize(50 << 10, false, true));
        // Negative durations clamp to zero. 90061 s is 25 h (90000 s) plus 61 s, and hours are not
        // wrapped at 24.
        assertEquals("00:00:00", ContentUtils.formatDurTime(-5));
        assertEquals("25:01:01", ContentUtils.formatDurTime(90061));
        // 3725 s is 62 min 5 s; minutes are not carried into hours.
        assertEquals("62:05", TimeUtils.formatMMSS(3725));
        assertEquals("25:01:01", TimeUtils.formatHHMMSS(90061));
        TimeZone tz = TimeZone.getDefault();
        // Pinning the default zone to UTC makes the result independent of the machine's zone:
        // 90123000 ms is one day plus 3723 s, that is 1 h 2 min 3 s. The old zone is restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-02 01:02:03", TimeUtils.getTime(90123000L, TimeUtils.DEFAULT_DATE_FORMAT_STR));
        } finally {
            TimeZone.setDefault(tz);
        }
    }
}
