/*
 * Holds one upload's inputs and its resumable progress, and turns that progress into JSON and back
 * so it can be stored and read again later. YKUploader fills the server-side fields as the create,
 * slice and commit answers arrive. toResumeJSON and parseResumeJSON carry only those fields; the
 * token, path, title and tags stay out of them.
 */
package com.belnelia.sdk.opentools.uploader;

import android.text.TextUtils;

import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One file to upload and, once started, what resuming it needs: the server's upload token, the
 * file's size and MD5, the bytes the server holds and, when done, the video id.
 */
public class UploadEntity {
    public String access_token;
    /**
     * The file's path.
     */
    public String file_name;
    public String title;
    public String tags;
    /**
     * Set while a started upload is unfinished, so it can go on where it stopped.
     */
    public boolean is_continue;
    public String upload_token;
    public long file_size;
    public String file_md5;
    public long uploaded;
    public String video_id;

    public int getProgress() {
        // Percent of the file the server holds, rounded down: 100 of 400 bytes gives 25.
        // Multiplying before dividing keeps small fractions from becoming 0, and a zero size gives
        // 0 instead of a division by zero.
        return file_size > 0 ? (int) (uploaded * 100 / file_size) : 0;
    }

    /**
     * Forgets the server side, so the next upload starts afresh.
     */
    public void reset() {
        // access_token, file_name, title and tags stay, since they describe what to upload rather
        // than the server's state.
        is_continue = false;
        upload_token = null;
        file_size = 0;
        file_md5 = null;
        uploaded = 0;
        video_id = null;
    }

    /**
     * All bytes sent but not committed (paused during the last slice) resumes too: with the commit.
     */
    public boolean canResumeUpload() {
        // is_continue alone is not enough, because parsed JSON may carry the flag without a token;
        // such an entity starts afresh instead.
        return is_continue && !TextUtils.isEmpty(upload_token) && uploaded <= file_size;
    }

    public JSONObject toResumeJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("is_continue", is_continue);
            json.put("upload_token", upload_token);
            json.put("file_size", file_size);
            json.put("file_md5", file_md5);
            json.put("uploaded", uploaded);
            json.put("video_id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null leaves a fresh entity.
     */
    public UploadEntity parseResumeJSON(JSONObject json) {
        // Resets first, so any field missing from the JSON takes its fresh value rather than an
        // old one. Returns this so the call can be chained.
        reset();
        if (json != null) {
            is_continue = JSONUtils.getBoolean(json, "is_continue", false);
            upload_token = JSONUtils.getString(json, "upload_token", null);
            file_size = JSONUtils.getLong(json, "file_size", 0L);
            file_md5 = JSONUtils.getString(json, "file_md5", null);
            uploaded = JSONUtils.getLong(json, "uploaded", 0L);
            video_id = JSONUtils.getString(json, "video_id", null);
        }
        return this;
    }
}
