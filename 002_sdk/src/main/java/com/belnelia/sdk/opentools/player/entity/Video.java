/*
 * One playable stream of a given quality, filled from a JSON object by parseJSON, with optional
 * local segment data.
 */
package com.belnelia.sdk.opentools.player.entity;

import android.graphics.Bitmap;

import com.belnelia.sdk.opentools.player.skin.QualityLabels;
import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONObject;

public class Video {
    public String quality;//视频清晰度名称
    public String thumb;
    public int duration;
    public int source;
    public String url;

    public Bitmap thumbBitmap;//首帧图像
    public double[] durs;//多片段视频的时长序列
    public String[] paths;//本地视频的分片路径

    public Video parseJSON(JSONObject source) {
        this.url = JSONUtils.getString(source, "m3u8", null);
        this.thumb = JSONUtils.getString(source, "post_url", null);
        this.duration = JSONUtils.getInt(source, "duration", 0);

        this.source = JSONUtils.getInt(source, "source", 0);
        // The numeric quality code becomes its display name, which VideoLists uses as the map key;
        // an absent code counts as "0", and an unknown one yields null.
        this.quality = QualityLabels.getInstance().getLabel(JSONUtils.getString(source, "quality", "0"));
        return this;
    }

    public boolean isLocalVideo(){
        return paths != null && durs != null;
    }
}
