/*
 * Builds the request objects for the three stages of a cloud upload. All three are signed POSTs to
 * one open-API URL and are told apart by their action string. Each subclass fills its own
 * parameter map. YKUploader sends create first, then the slices, then commit, and carries
 * upload_token from the create's answer into the later two.
 */
package com.belnelia.sdk.opentools.uploader;

import com.belnelia.sdk.openapi.BaseHttpReq;
import com.belnelia.sdk.openapi.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The three signed open-API calls of an upload: create, slice and commit. Answers come on the UI
 * thread.
 */
public class SendUpload {

    /**
     * Settings shared by all three requests. checkArgs always returns true, so no request is
     * refused before sending, whatever its fields hold.
     */
    abstract static class UploadReq extends BaseHttpReq {
        @Override
        public String getUrl() {
            return Constants.OPEN_URL;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public boolean isSign() {
            return true;
        }

        @Override
        public boolean isCallBackOnUIThread() {
            return true;
        }
    }

    /**
     * Opens an upload for the user of access_token; the answer holds upload_token.
     */
    public static class CreateReq extends UploadReq {
        public String access_token;
        public String title;
        public String tags;
        public String file_name;
        public long file_size;
        public String file_md5;

        public CreateReq() {
            // action is a field inherited from BaseHttpReq; it names which open-API method the
            // shared URL runs.
            action = "cloud.upload.create";
        }

        @Override
        public Map<String, String> toMap() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("access_token", access_token);
            // Title and tags are optional, and null goes out as an empty string; the other fields
            // are put as given.
            m.put("title", title == null ? "" : title);
            m.put("tags", tags == null ? "" : tags);
            m.put("file_name", file_name);
            // Size in bytes, sent as decimal text like every other parameter value.
            m.put("file_size", String.valueOf(file_size));
            m.put("file_md5", file_md5);
            return m;
        }
    }

    /**
     * One slice, sent as the raw body; the answer holds the offset the server has after it.
     */
    public static class SliceReq extends UploadReq {
        public String upload_token;
        /**
         * Byte position in the file where this slice begins; YKUploader sets it to the bytes the
         * entity says are already uploaded.
         */
        public long offset;

        public SliceReq() {
            action = "cloud.upload.slice";
        }

        @Override
        public int getTimeOut() {
            // Slices carry file data, so they use the upload-data timeout rather than the default
            // of BaseHttpReq.
            return Constants.TIMEOUT_UPLOAD_DATA;
        }

        @Override
        public Map<String, String> toMap() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("upload_token", upload_token);
            m.put("offset", String.valueOf(offset));
            return m;
        }
    }

    /**
     * Closes the upload; the answer holds video_id.
     */
    public static class CommitReq extends UploadReq {
        public String upload_token;

        public CommitReq() {
            action = "cloud.upload.commit";
        }

        @Override
        public Map<String, String> toMap() {
            Map<String, String> m = new HashMap<String, String>();
            m.put("upload_token", upload_token);
            return m;
        }
    }
}
