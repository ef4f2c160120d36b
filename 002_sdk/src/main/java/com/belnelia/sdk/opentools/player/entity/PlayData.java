/*
 * Holds the quality-keyed videos of one title and tracks which one is playing. setVideoLists takes
 * the map from a VideoLists, copies its keys into qualitySet and picks a starting quality.
 * changeQuality and getValidQuality then read that map and currQuailty. videos is the very map
 * VideoLists holds, so later additions there appear in videos but not in qualitySet, which is what
 * hasQualities checks.
 */
package com.belnelia.sdk.opentools.player.entity;

import android.text.TextUtils;

import com.belnelia.sdk.platformtools.Log;

import java.util.LinkedHashMap;
import java.util.Set;

public class PlayData {
    private VideoLists videoLists;

    public String cid;
    public String vid;
    public String mVideoName;

    public String currQuailty;
    public LinkedHashMap videos;
    public String[] qualitySet;//视频清晰度名称
    public Video currVideo;
    public String deflautPlayQuality = "超清";

    public void setVideoLists(VideoLists videoLists) {
        if (videoLists != null) {
            this.videoLists = videoLists;
            videos = this.videoLists.getAll();
            qualitySet = (String[]) videos.keySet().toArray(new String[0]);
        }
        // A null argument keeps the earlier map, so a second call with null applies the default
        // quality to that map again.
        if (videos == null || videos.size() == 0) {
            Log.e("PlayData", "setVideoLists videos is null");
        }else {
            applyDefaultQuality();
        }
    }

    private boolean hasQualities(){
        if (qualitySet == null || qualitySet.length == 0){
            Log.e("PlayData", "playdata us invalid");
            return false;
        }
        return true;
    }
    
    /**
     * 设置默认清晰度
     */
    private void applyDefaultQuality(){
        if (!hasQualities()){
            return;
        }
        // Falls back to the first key in insertion order. Example: keys 标清 and 高清 without 超清 give
        // 标清.
        if (TextUtils.isEmpty(deflautPlayQuality) || !videos.containsKey(deflautPlayQuality))  {
            currQuailty = qualitySet[0];
        } else {
            currQuailty = deflautPlayQuality;
        }
        currVideo = (Video) videos.get(currQuailty);
    }

    public VideoLists getVideoList() {
        return videoLists;
    }

    public boolean changeQuality(String quality){
        if (!hasQualities()){
            return false;
        }
        // An empty request counts as success and leaves the current video unchanged.
        if (TextUtils.isEmpty(quality)){
            return true;
        }
        if (videos.containsKey(quality)) {
            currQuailty = quality;
        }else {
            applyDefaultQuality();
        }
        currVideo = (Video) videos.get(currQuailty);
        return true;
    }

    public Video getValidQuality(){
        // Order of preference is the current quality, then the default, then the first key.
        // Returns null before any list is set or when the map is empty.
        if (!TextUtils.isEmpty(currQuailty) && videos != null && videos.containsKey(currQuailty)) {
            return (Video) videos.get(currQuailty);
        }
        if (videos == null) {
            return null;
        }
        String quality = null;
        if (!TextUtils.isEmpty(deflautPlayQuality) && videos.containsKey(deflautPlayQuality)) {
            quality = deflautPlayQuality;
        }else {
            Set keys = videos.keySet();
            if (keys.size() == 0) {
                return null;
            }
            // Because the map is a LinkedHashMap, this is the first video added.
            quality = (String) keys.toArray()[0];
        }
        return (Video) videos.get(quality);
    }

}
