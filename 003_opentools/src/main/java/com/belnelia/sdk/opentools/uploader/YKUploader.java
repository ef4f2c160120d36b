/*
 * Runs one resumable upload at a time through a singleton. upload() checks the token, the network
 * and the file, then either resumes with the next slice or hashes the file and sends create. Each
 * answer arrives in a StepListener, which records the server's state in the shared entity and
 * sends the next step, so the steps chain from create through every slice to commit. The task
 * counter ties each request and each queued notification to the call that started it. Pause and
 * cancel bump the counter, so stale answers stop the chain and stale notifications are dropped.
 */
package com.belnelia.sdk.opentools.uploader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnelia.sdk.net.JsonResponse;
import com.belnelia.sdk.openapi.BaseHttpListener;
import com.belnelia.sdk.openapi.IYKAPI;
import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.JSONUtils;
import com.belnelia.sdk.utils.NetWorkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads one file at a time to the video cloud: create (upload token), the file's slices in order,
 * commit (video id). pause() stops after the slice in flight and keeps what resuming needs in the
 * entity; cancel() stops and forgets. The listener is called on the main thread.
 */
public class YKUploader {
    private static final String TAG = "YKUploader";
    /**
     * Slice length in bytes; only the last slice is shorter. A file of 5 * 65536 + 100 bytes goes
     * out as five full slices and one slice of 100 bytes.
     */
    static final int SLICE_SIZE = 64 * 1024;
    private static final int START = 0, PROGRESS = 1, SUCCESS = 2, FAILURE = 3;
    private static final int STEP_CREATE = 0, STEP_SLICE = 1, STEP_COMMIT = 2;

    private static YKUploader instance;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean onlyWifi;
    /**
     * Counts upload, pause and cancel calls. Answers to an older call go to no listener.
     */
    private int task;
    private UploadEntity entity;
    private IUploadListener listener;
    private IYKAPI api;

    private YKUploader() {
    }

    public synchronized static YKUploader getInstance() {
        if (instance == null) {
            instance = new YKUploader();
        }
        return instance;
    }

    public void setOnlyWifiCanUpload(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    /**
     * A started, unfinished entity goes on from the offset the server holds; any other starts
     * afresh. Without an access token, or on a Wi-Fi-only upload without Wi-Fi, it fails and sends
     * nothing.
     */
    public synchronized void upload(UploadEntity entity, IUploadListener listener) {
        // Takes a new task number before any check, so answers still pending from an earlier
        // upload, pause or cancel no longer count.
        int t = ++task;
        this.entity = entity;
        this.listener = listener;
        if (TextUtils.isEmpty(entity.access_token)) {
            // Early failures are posted too, so the listener hears about them later on the main
            // thread, and only if this call is still the current one.
            post(t, FAILURE, -1, "请先登录", null);
            return;
        }
        if (onlyWifi && !NetWorkUtils.isWifi(YKAPIFactory.getContext())) {
            post(t, FAILURE, -2, "仅在WiFi网络下上传", null);
            return;
        }
        File file = new File(entity.file_name);
        if (!file.isFile()) {
            post(t, FAILURE, -3, "文件不存在: " + entity.file_name, null);
            return;
        }
        api = YKAPIFactory.createYkAPI();
        // START goes out before create or the first slice. A resumed upload skips create and keeps
        // its token and offset.
        post(t, START, 0, null, null);
        if (entity.canResumeUpload()) {
            sendSlice(t);
            return;
        }
        // Starting afresh drops any old token and offset first, so one entity cannot mix two
        // server-side uploads.
        entity.reset();
        SendUpload.CreateReq req = new SendUpload.CreateReq();
        try {
            // Reads the whole file for its MD5 on the calling thread before anything is sent.
            req.file_md5 = md5(file);
        } catch (IOException e) {
            post(t, FAILURE, -3, e.toString(), null);
            return;
        }
        entity.file_size = file.length();
        entity.file_md5 = req.file_md5;
        req.access_token = entity.access_token;
        req.title = entity.title;
        req.tags = entity.tags;
        // Only the bare name goes to the server; entity.file_name keeps the full path that the
        // slices are read from.
        req.file_name = file.getName();
        req.file_size = entity.file_size;
        api.sendHttpReq(req, new StepListener(t, STEP_CREATE, entity, null));
    }

    public synchronized void pause() {
        // Only the counter changes. The entity keeps its token and offset, the answer to the slice
        // in flight still updates uploaded, and no further step is sent.
        task++;
    }

    public synchronized void cancel() {
        // Unlike pause, this forgets the server state and drops the listener. Because reset clears
        // is_continue, the answer to a slice in flight no longer updates uploaded either.
        task++;
        if (entity != null) {
            entity.reset();
        }
        entity = null;
        listener = null;
    }

    private void sendSlice(int t) {
        // Once the server holds every byte, commit comes next. It is reached after the last
        // slice's answer, or directly when resuming an entity with all bytes already sent.
        if (entity.uploaded >= entity.file_size) {
            SendUpload.CommitReq req = new SendUpload.CommitReq();
            req.upload_token = entity.upload_token;
            api.sendHttpReq(req, new StepListener(t, STEP_COMMIT, entity, entity.upload_token));
            return;
        }
        // Reads the next slice at offset uploaded; for a 100-byte file the first and only slice is
        // 100 bytes long. The cast cannot overflow, since the value is at most SLICE_SIZE.
        byte[] data = new byte[(int) Math.min(SLICE_SIZE, entity.file_size - entity.uploaded)];
        try {
            RandomAccessFile in = new RandomAccessFile(entity.file_name, "r");
            try {
                in.seek(entity.uploaded);
                in.readFully(data);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            post(t, FAILURE, -3, e.toString(), null);
            return;
        }
        SendUpload.SliceReq req = new SendUpload.SliceReq();
        req.upload_token = entity.upload_token;
        req.offset = entity.uploaded;
        // The listener captures the token as it is now, so a later answer can be matched against
        // the entity's current token.
        api.sendHttpFile(req, data, null, new StepListener(t, STEP_SLICE, entity, entity.upload_token), null);
    }

    private void post(int t, int what, int code, String reason, JSONObject json) {
        handler.post(new Notify(t, what, code, reason, json));
    }

    static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Answers of one step, on the main thread.
     */
    private class StepListener extends BaseHttpListener {
        /**
         * t is the task that sent this step. token is the upload token at the time the request was
         * sent, and it is null for create.
         */
        final int t;
        final int step;
        final UploadEntity target;
        final String token;

        StepListener(int t, int step, UploadEntity target, String token) {
            this.t = t;
            this.step = step;
            this.target = target;
            this.token = token;
        }

        @Override
        public void onSuccess(int statusCode, Map<String, String> headers, JSONObject response) {
            synchronized (YKUploader.this) {
                JsonResponse resp = new JsonResponse(response);
                // A server-side error ends the chain even for a stale task, and Notify then drops
                // it unless the task is still current.
                if (!resp.isSuccess()) {
                    post(t, FAILURE, resp.code, resp.desc, null);
                    return;
                }
                // A paused entity still takes the offset its last slice reached.
                if (step == STEP_SLICE && target.is_continue && token.equals(target.upload_token)) {
                    target.uploaded = JSONUtils.getLong(resp.data, "offset", target.uploaded);
                }
                // Past this point only the current task acts, so an answer that comes after a
                // pause or a newer upload sends nothing further.
                if (t != task) {
                    return;
                }
                if (step == STEP_CREATE) {
                    entity.upload_token = JSONUtils.getString(resp.data, "upload_token", null);
                    // is_continue is set only once a token exists, so canResumeUpload holds from
                    // here until the commit.
                    entity.is_continue = true;
                    sendSlice(t);
                } else if (step == STEP_SLICE) {
                    // Progress comes from the offset the server just reported; then the next
                    // slice, or the commit, goes out.
                    post(t, PROGRESS, entity.getProgress(), null, null);
                    sendSlice(t);
                } else {
                    entity.video_id = JSONUtils.getString(resp.data, "video_id", null);
                    entity.uploaded = entity.file_size;
                    entity.is_continue = false;
                    Log.i(TAG, "uploaded " + entity.file_name + " as " + entity.video_id);
                    post(t, SUCCESS, 0, null, resp.data);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Map<String, String> headers, String response, Throwable error) {
            // The login's error shape carries the reason; else the body or the error itself.
            JSONObject err = JSONUtils.getJSONObject(JSONUtils.parseJSONObjct(response, new JSONObject()), "error", null);
            String reason = err != null ? JSONUtils.getString(err, "description", response)
                    : response != null ? response : String.valueOf(error);
            // Transport failures are posted under the HTTP status code; the refusal test expects
            // 401 with the description taken from the error object.
            post(t, FAILURE, statusCode, reason, null);
        }
    }

    private class Notify implements Runnable {
        final int t;
        final int what;
        final int code;
        final String reason;
        final JSONObject json;

        Notify(int t, int what, int code, String reason, JSONObject json) {
            this.t = t;
            this.what = what;
            this.code = code;
            this.reason = reason;
            this.json = json;
        }

        @Override
        public void run() {
            IUploadListener l;
            synchronized (YKUploader.this) {
                // Checks the task and listener when the notification runs, not when it was posted,
                // so a pause or cancel in between silences it.
                if (t != task || listener == null) {
                    return;
                }
                l = listener;
            }
            // The listener is called after the lock is released, so its code never holds this
            // object's monitor.
            if (what == START) {
                l.onStart();
            } else if (what == PROGRESS) {
                l.onProgressUpdate(code);
            } else if (what == SUCCESS) {
                l.onSuccess(json);
            } else {
                l.onFailure(code, reason);
            }
        }
    }
}
