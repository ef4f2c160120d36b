/*
 * Holds a recorded video's metadata, namely path, name, thumbnail, size, duration, time, quality
 * and upload state, plus its UploadEntity. It converts these to and from the JSON form used to
 * persist a video.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import com.belnelia.sdk.opentools.uploader.UploadEntity;
import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {
    public long size;
    public int dur;
    public long time;
    public int upload;
    public String path;
    public String name;
    public String thumb;
    public ERecorderQuality quality;
    public UploadEntity uploadEntity = new UploadEntity();

    /**
     * Missing keys take defaults: null strings, zero numbers, and quality from ordinal 0, which is
     * QUALITY_SC. An out-of-range quality falls back to defalutQa. uploadEntity is rebuilt from
     * the nested object, which is passed as null when absent. Returns this for chaining.
     */
    public VideoInfo parseJSON(JSONObject info) {
        this.path = JSONUtils.getString(info, "path", null);
        this.name = JSONUtils.getString(info, "name", null);
        this.thumb = JSONUtils.getString(info, "thumb", null);
        this.upload = JSONUtils.getInt(info, "upload", 0);
        this.dur = JSONUtils.getInt(info, "dur", 0);
        this.size = JSONUtils.getLong(info, "size", 0L);
        this.time = JSONUtils.getLong(info, "time", 0L);
        this.quality = ERecorderQuality.get(JSONUtils.getInt(info, "quality", 0));
        this.uploadEntity = new UploadEntity().parseResumeJSON(JSONUtils.getJSONObject(info, "uploadEntity", null));

        return this;
    }

    public JSONObject toJSON() {
        JSONObject info = new JSONObject();
        try {
            info.put("thumb", thumb);
            info.put("path", path);
            info.put("name", name);
            info.put("upload", upload);
            info.put("dur", dur);
            info.put("size", size);
            // quality is stored as its ordinal to match ERecorderQuality.get in parseJSON, so
            // quality has to be set before toJSON.
            info.put("quality", quality.ordinal());
            info.put("time", time);
            if (uploadEntity != null)
                info.put("uploadEntity", uploadEntity.toResumeJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Delegates to uploadEntity, so the entity has to be non-null here.
     */
    public boolean canResumeUpload() {
        return uploadEntity.canResumeUpload();
    }
}
