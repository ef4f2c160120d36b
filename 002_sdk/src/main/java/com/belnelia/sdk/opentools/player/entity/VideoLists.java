/*
 * Collects Video objects keyed by quality name in insertion order, together with playback flags
 * and player configuration.
 */
package com.belnelia.sdk.opentools.player.entity;

import com.belnelia.sdk.utils.JSONUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoLists {

    private LinkedHashMap videoMap;

    public PlayerInfo playerInfo;

    public boolean isOnlyWifiPlay;

    public boolean isAutoPlay;

    public boolean isAutoLoadThumb;

    public String VideoName;

    public VideoLists() {
        this.isAutoLoadThumb = true;
        this.isAutoPlay = false;
        this.isOnlyWifiPlay = true;

        videoMap = new LinkedHashMap();
    }

    public void addVideo(Video video) {
        // A second video with the same quality name replaces the first but keeps its place in the
        // order.
        videoMap.put(video.quality, video);
    }

    public void clearAll(){
        videoMap.clear();
    }

    public LinkedHashMap getAll() {
        return videoMap;
    }
    
    public void setPlayerInfo(PlayerInfo info){
        this.playerInfo = info;
    }

    public VideoLists parseJSON(JSONArray playlist) {
        if (playlist == null || playlist.length() == 0) {
            return this;
        }

        // Adds to whatever is already in the map without clearing it; entries that JSONUtils
        // returns as null are skipped.
        int len = playlist.length();
        for (int i = 0; i < len; i++) {
            JSONObject videojson = JSONUtils.getArrayJSONObject(playlist, i, null);
            if (videojson != null) {
                this.addVideo(new Video().parseJSON(videojson));
            }
        }
        return this;
    }
}
