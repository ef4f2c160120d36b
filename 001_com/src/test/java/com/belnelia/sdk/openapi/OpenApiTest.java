/*
 * End-to-end tests of the SDK's HTTP calls against a StandInServer started once for the class. Its
 * base URL is set as the API base property, so every SDK URL, whatever its host, reaches it
 * through ExtVolley.rewriteUrl. Methods run in name order because state carries over: the first
 * test initialises the SDK and loads a saved user, and later tests build on that. Each answer is
 * awaited by polling a listener while idling the main looper. The echo handler's last recorded
 * call lets tests inspect what actually reached the server.
 */
package com.belnelia.sdk.openapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import com.android.volley.ext.ExtVolley;
import com.belnelia.sdk.platformtools.AppAuthorize;
import com.belnelia.sdk.storage.SPStorage;
import com.belnelia.sdk.token.User;
import com.belnelia.stubs.server.StandInServer;
import com.belnelia.stubs.server.StandInServer.Answer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Init, signed and client-id calls, uploads, login and refresh against the in-process stand-in server. SDK statics live for the JVM: one context for all. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenApiTest {
    static StandInServer server;
    static Context ctx;
    /**
     * Volatile so the test thread sees the call the echo handler recorded.
     */
    static volatile StandInServer.Call last;

    @BeforeClass public static void start() throws Exception {
        server = StandInServer.start(0, new File("../stubs/data"));
        System.setProperty(ExtVolley.API_BASE_PROPERTY, server.getBase());
        // The echo always answers success and reflects q, client_id and the body size, so tests
        // can see what encoding and signing delivered.
        StandInServer.Handler echo = c -> {
            last = c;
            return Answer.envelope(0, "ok", "{\"q\":" + StandInServer.quote(c.params.get("q")) + ",\"client_id\":"
                    + StandInServer.quote(c.params.get("client_id")) + ",\"size\":" + c.body.length + "}");
        };
        server.addAction(".test.echo", echo);
        // The echo is reachable both through the request's action and through URLs under /test/.
        server.addPath("/test/", echo);
    }

    @AfterClass public static void stop() { server.stop(); System.clearProperty(ExtVolley.API_BASE_PROPERTY); }

    static void init() {
        // The first context is kept, so every later initSDK call sees the same one.
        if (ctx == null) ctx = RuntimeEnvironment.getApplication();
        YKAPIFactory.initSDK(ctx, "demo_client", "demo_secret");
    }

    static class Req extends BaseHttpReq {
        String url; boolean post, sign, ui, tamper; Map<String, String> map = new HashMap<>();
        /**
         * Every request carries the same q, mixing non-ASCII text, a space, & and =, so any
         * encoding mistake changes the echoed value.
         */
        Req(String url, boolean post, boolean sign, boolean ui) {
            this.url = url; this.post = post; this.sign = sign; this.ui = ui; action = "demo.test.echo";
            map.put("q", "中文 a&b=1");
        }
        public String getUrl() { return url; }
        public Map<String, String> toMap() { return new HashMap<>(map); }
        public boolean checkArgs() { return true; }
        public boolean isPost() { return post; }
        public boolean isSign() { return sign; }
        public boolean isCallBackOnUIThread() { return ui; }
        /**
         * With tamper set, q is changed after the signature has been computed, so the server's
         * check fails.
         */
        protected void addSign(Map<String, String> p) { super.addSign(p); if (tamper) p.put("q", "x"); }
    }

    static class Resp extends BaseHttpResp {
        JSONObject json;
        /**
         * Keeps only data, which is null when the envelope has no object there.
         */
        public BaseHttpResp parseJSON(JSONObject j) { json = j.optJSONObject("data"); return this; }
    }

    static class Got extends HttpApiListener<BaseHttpReq, Resp> {
        volatile JSONObject raw; volatile String body; volatile int status; volatile Thread thread; volatile boolean done;
        final List<long[]> progress = Collections.synchronizedList(new ArrayList<>());
        Got() { super(null, new Resp()); }
        /**
         * Both callbacks record status and body before passing to the base listener; onApiResp
         * marks completion and records which thread delivered it.
         */
        public void onSuccess(int s, Map<String, String> h, JSONObject r) { status = s; raw = r; super.onSuccess(s, h, r); }
        public void onFailure(int s, Map<String, String> h, String b, Throwable e) { status = s; body = b; super.onFailure(s, h, b, e); }
        public void onApiResp() { thread = Thread.currentThread(); done = true; }
        Got await() throws InterruptedException {
            // Callbacks posted to the main looper run only when the test idles it, so they can
            // arrive only inside this loop. The wait gives up after 10 s.
            for (long end = System.currentTimeMillis() + 10000; !done && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test public void a_initSdk() throws Exception {
        try {
            // An empty client id is refused with a RuntimeException.
            YKAPIFactory.initSDK(RuntimeEnvironment.getApplication(), "", "s");
            fail();
        } catch (RuntimeException expected) { }
        // A user is saved beforehand only on the very first init, so initSDK must load it from
        // storage for the checks below.
        if (ctx == null) SPStorage.saveUser(RuntimeEnvironment.getApplication(), new JSONObject("{\"name\":\"kept\",\"access_token\":\"t0\"}"));
        init();
        assertEquals("kept", User.getName());
        assertTrue(User.isLogin());
        // the licence stand-in refuses the ability search (-107): the list counts as fetched, and empty
        String msg = "";
        // Waits up to 10 s, polling every 20 ms, for the background licence answer to arrive and
        // make the check throw the expected message.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            try { AppAuthorize.checkSDKAuth(ESDKAbility.ABILITY_VOD); } catch (RuntimeException e) { msg = e.getMessage(); }
            if (msg.startsWith("无此SDK能力")) break;
        }
        assertTrue(msg, msg.startsWith("无此SDK能力"));
        assertTrue(AppAuthorize.isSDKAuth(ESDKAbility.ABILITY_VOD));
    }

    @Test public void b_signedGetOnUiThread() throws Exception {
        init();
        Got got = new Got();
        // A signed GET with its callback on the UI thread. The echoed q shows the text survived
        // encoding and the signature check, and the recorded thread must be the main looper's.
        YKAPIFactory.createYkAPI().sendHttpReq(new Req(Constants.OPEN_URL, false, true, true), got);
        got.await();
        assertTrue(got.resp.jsonResponse.desc, got.resp.jsonResponse.isSuccess());
        assertEquals("中文 a&b=1", got.resp.json.getString("q"));
        assertEquals("GET", last.method);
        assertSame(Looper.getMainLooper().getThread(), got.thread);
    }

    @Test public void c_tamperedSignRefused() throws Exception {
        init();
        Req req = new Req(Constants.OPEN_URL, false, true, false);
        req.tamper = true;
        Got got = new Got();
        YKAPIFactory.createYkAPI().sendHttpReq(req, got);
        // The refusal comes back as envelope code -104, and no data is parsed.
        assertEquals(-104, got.await().resp.jsonResponse.code);
        assertNull(got.resp.json);
    }

    @Test public void d_postWithClientIdOnHandler() throws Exception {
        init();
        HandlerThread t = new HandlerThread("cb");
        t.start();
        IYKAPI api = YKAPIFactory.createYkAPI();
        // Callbacks go to this handler's thread, which the listener's recorded thread must match.
        api.setCallBackHander(new Handler(t.getLooper()));
        Got got = new Got();
        // An unsigned POST: the rewrite sends it to the server whatever its host, and the echo
        // shows that client_id was added to the parameters.
        api.sendHttpReq(new Req("http://10.0.0.1/test/post", true, false, false), got);
        got.await();
        assertEquals("POST", last.method);
        assertEquals("demo_client", got.resp.json.getString("client_id"));
        assertEquals("中文 a&b=1", got.resp.json.getString("q"));
        assertSame(t, got.thread);
        // Ends the looper thread so it does not outlive the test.
        t.quit();
    }

    @Test public void e_uploads() throws Exception {
        init();
        byte[] data = new byte[20000];
        // A fixed seed makes the 20000 bytes the same on every run; at 8192 bytes per block they
        // take three writes.
        new Random(1).nextBytes(data);
        File file = File.createTempFile("upload", ".mp4");
        Files.write(file.toPath(), data);
        IYKAPI api = YKAPIFactory.createYkAPI();
        // Kind 0 sends the bytes as the body, kind 1 the file as the body, and kind 2 the file
        // inside a multipart form with a title field.
        for (int kind = 0; kind < 3; kind++) {
            Got got = new Got();
            Req req = new Req("http://10.0.0.1/test/up" + kind, true, false, false);
            if (kind < 2) {
                api.sendHttpFile(req, kind == 0 ? data : null, kind == 0 ? null : file.getPath(), got,
                        (all, sent) -> got.progress.add(new long[] {all, sent}));
            } else {
                api.sendHttpFileForm(req, Collections.singletonMap("title", "标题"), new String[] {"video", "a.mp4", "video/mp4", file.getPath()},
                        got, (all, sent) -> got.progress.add(new long[] {all, sent}));
            }
            got.await();
            assertTrue(got.resp.jsonResponse.desc, got.resp.jsonResponse.isSuccess());
            // client_id arrives as a URL parameter, because the upload occupies the body.
            assertEquals("demo_client", last.params.get("client_id"));
            long[] end = got.progress.get(got.progress.size() - 1);
            // More than two reports show progress is reported per block. The last report must have
            // all equal to sent and equal to the bytes the server received, including head and
            // tail for the form.
            assertTrue(got.progress.size() > 2);
            assertEquals(end[0], end[1]);
            assertEquals(last.body.length, end[0]);
            if (kind < 2) {
                assertArrayEquals(data, last.body);
                assertEquals("application/octet-stream", last.contentType);
            } else {
                // ISO-8859-1 maps each byte to one char, so the body and the expected bytes, the
                // UTF-8 title included, can be compared as strings byte for byte.
                String body = new String(last.body, StandardCharsets.ISO_8859_1);
                assertTrue(last.contentType.startsWith("multipart/form-data; boundary="));
                assertTrue(body.contains("name=\"title\"\r\n\r\n" + new String("标题".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + "\r\n"));
                assertTrue(body.contains("name=\"video\"; filename=\"a.mp4\"\r\nContent-Type: video/mp4\r\n\r\n"
                        + new String(data, StandardCharsets.ISO_8859_1) + "\r\n--"));
            }
        }
    }

    @Test public void f_loginAndRefresh() throws Exception {
        init();
        SendLogin.SendLoginReq login = new SendLogin.SendLoginReq();
        login.username = "demo";
        login.password = "wrong";
        Got bad = new Got();
        YKAPIFactory.createYkAPI().sendHttpReq(login, bad);
        // A wrong password fails with HTTP 400, and the JSON error body is passed to onFailure.
        assertEquals(400, bad.await().status);
        assertTrue(bad.body, new JSONObject(bad.body).getJSONObject("error").has("code"));

        login.password = "demo123";
        Got ok = new Got();
        YKAPIFactory.createYkAPI().sendHttpReq(login, ok);
        String token = ok.await().raw.getString("access_token");
        // setUser also stores the user, as the saved token checked below shows.
        User.setUser(token, login.username);
        assertEquals("demo", server.userOfAccessToken(User.getAccessToken()));
        assertEquals(token, new JSONObject(SPStorage.getUser(ctx)).getString("access_token"));

        SendRefreshToken.SendRefreshReq refresh = new SendRefreshToken.SendRefreshReq();
        refresh.refresh_token = ok.raw.getString("refresh_token");
        Got renewed = new Got();
        // The refresh returns a new access token for the same user.
        YKAPIFactory.createYkAPI().sendHttpReq(refresh, renewed);
        User.setUser(renewed.await().raw.getString("access_token"), User.getName());
        assertEquals("demo", server.userOfAccessToken(User.getAccessToken()));
        assertNotEquals(token, User.getAccessToken());
        Got again = new Got();
        // Sending the same refresh token a second time is refused with 400, so each refresh token
        // works only once.
        YKAPIFactory.createYkAPI().sendHttpReq(refresh, again);
        assertEquals(400, again.await().status);
    }
}
