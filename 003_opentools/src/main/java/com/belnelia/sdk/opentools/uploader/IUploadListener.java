/*
 * Reports one upload's course from YKUploader: a start, percent progress, then either the commit
 * answer or a failure code with its reason.
 */
package com.belnelia.sdk.opentools.uploader;

import org.json.JSONObject;

/**
 * Callbacks of one upload, always on the main thread.
 */
public interface IUploadListener {
    void onStart();

    /**
     * 0 to 100.
     */
    void onProgressUpdate(int progress);

    /**
     * The server's answer to the commit, which holds video_id.
     */
    void onSuccess(JSONObject response);

    void onFailure(int statusCode, String failedReason);
}
