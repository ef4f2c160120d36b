/*
 * A singleton runs at most one video upload at a time and keeps each VideoInfo's stored upload
 * state in step with it. upload fills the video's UploadEntity and starts YKUploader with an
 * UploadCenterListener. The listener callbacks and the pause and cancel paths save the upload
 * field through RecorderStorage and post the registered UI runnables on the main thread. init sets
 * context and uploader, so it has to run before any upload. Upload states used are 4 on request, 1
 * once started, 2 on success, 3 on pause or failure, and 0 after cancel or reset.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belnelia.sdk.opentools.YKRecordUploader;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.LoginWindow;
import com.belnelia.sdk.opentools.uploader.YKUploader;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.token.User;

public class UploadCenter {
    Context context;
    YKUploader uploader;
    boolean uploading;
    private String tag = "UploadCenter";
    Handler handler;
    /**
     * Holds up to two runnables from the last upload or resumeUpload call. Every refresh posts all
     * of the non-null ones.
     */
    Runnable[] uiCallbacks = new Runnable[2];
    VideoInfo currentVideo;

    private static UploadCenter instance;
    private UploadCenter() {
        // Posting to the main looper lets uploader callbacks arriving on any thread update views.
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized static UploadCenter getInstance() {
        if (instance == null) {
            instance = new UploadCenter();
        }

        return instance;
    }

    /**
     * Reads the wifi-only preference from storage and applies it to the uploader right away.
     */
    public void init(Context context) {
        this.context = context;
        this.uploader = YKRecordUploader.getVideoUploader();

        Log.i(tag, "initRecord  " + this.uploader);

        setOnlyWifi(RecorderStorage.isWifiUploadEnabled(context));
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.uploader.setOnlyWifiCanUpload(onlyWifi);
    }

    /**
     * Calling this for the video already uploading pauses it and returns false. Another active
     * upload shows a toast, and a missing access token opens the login window instead. Only when
     * all checks pass are the callbacks stored and the upload started.
     */
    public boolean upload(VideoInfo video, View parent, Runnable... callbacks) {
        if (isUploading(video)) {
            pauseUpload();
            return false;
        }

        if (uploading) {
            Toast.makeText(context, "已有视频正在上传中", Toast.LENGTH_SHORT).show();
            return false;
        }

        String token = User.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            LoginWindow.getInstance().show(parent, null);
            return false;
        }

        currentVideo = video;
        setRunnables(callbacks);

        startUpload();

        return true;
    }

    private void startUpload() {
        // A fresh token is read on each start. The uploader gets the file path as file name, the
        // video name as title and a fixed tag list.
        currentVideo.uploadEntity.access_token = User.getAccessToken();
        currentVideo.uploadEntity.file_name = currentVideo.path;
        currentVideo.uploadEntity.title = currentVideo.name;
        currentVideo.uploadEntity.tags = "android,原创";

        // uploading is set before the uploader call, so a second upload request is refused while
        // this one runs.
        uploading = true;
        currentVideo.upload = 4;
        refreshCallbacks();

        this.uploader.upload(currentVideo.uploadEntity, new UploadCenterListener(this));
    }

    final void refreshCallbacks() {
        refreshUI(uiCallbacks);
    }

    private void refreshUI(Runnable... callbacks) {
        // Guards against a null varargs array; null entries are skipped in the loop.
        if (callbacks == null) return;

        for (Runnable r : callbacks) {
            Log.i(tag, "refreshUI " + r);
            if (r != null)
                handler.post(r);
        }
    }

    /**
     * currentVideo is kept after a pause, so calling upload again for the same video starts it
     * again through startUpload.
     */
    private void pauseUpload() {
        uploading = false;
        uploader.pause();
        updateUploadState(3);
        refreshCallbacks();
    }

    void updateUploadState(int upload) {
        saveUploadState(currentVideo, upload);
    }

    /**
     * Writes the state into the VideoInfo and saves it with RecorderStorage.addVideo, so storage
     * follows every state change.
     */
    private void saveUploadState(VideoInfo info, int upload) {
        info.upload = upload;
        RecorderStorage.addVideo(context, info);
    }

    /**
     * Lets a screen reattach its refresh runnables to the upload in progress. When this video is
     * not the one uploading, it returns false and keeps the old runnables.
     */
    public boolean resumeUpload(VideoInfo video, Runnable... callbacks) {
        if (isUploading(video)) {
            setRunnables(callbacks);
            return true;
        }

        return false;
    }

    /**
     * Copies at most two runnables. With a single argument only slot 0 is replaced, and slot 1
     * keeps the earlier runnable.
     */
    private void setRunnables(Runnable... callbacks) {
        int len = callbacks.length;

        for (int i = 0; i < uiCallbacks.length && i < len; i++) {
            Log.i(tag, "setRunnables " + callbacks[i]);
            uiCallbacks[i] = callbacks[i];
        }
    }

    public boolean isUploading(VideoInfo video) {
        // uploading is checked first, so currentVideo is only read while an upload is active.
        // Videos are matched by path, not by identity.
        return uploading && video.path.equals(currentVideo.path);
    }

    /**
     * For the active video, it cancels the upload and records state 0. For any other video, it
     * clears its UploadEntity, saves state 0 and posts only the runnables passed here.
     */
    public void toggleUpload(VideoInfo video, Runnable... callbacks) {
        if (isUploading(video)) {
            updateUploadState(0);
            uploader.cancel();
            uploading = false;
            refreshCallbacks();
        }else{
            video.uploadEntity.reset();
            saveUploadState(video, 0);
            refreshUI(callbacks);

        }
    }

    public static boolean isUploadable(VideoInfo video){
        // True for any state except 0 and 2. For example, 3 after a pause or failure is
        // uploadable.
        return video.upload != 0 && video.upload != 2;
    }

}
