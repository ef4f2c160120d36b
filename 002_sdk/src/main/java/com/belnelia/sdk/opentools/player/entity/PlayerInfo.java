/*
 * Player configuration read from a JSON object by parseJSON, which fills each public field from
 * the key of the same name and returns the object itself for chaining.
 */
package com.belnelia.sdk.opentools.player.entity;

import com.belnelia.sdk.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 播放器配置
 */
public class PlayerInfo {
    public int id;
    public String uid;
    public String appid;
    public String name;
    public String style;
    public String logo_url;
    public String target_url;
    public int position;
    public int status;
    public int create_time;
    
    public PlayerInfo parseJSON(JSONObject source){
        // A null source leaves every field as it was; missing keys give 0 for numbers and null for
        // strings.
        if (source == null) {
            return this;
        }
        this.id = JSONUtils.getInt(source, "id", 0);
        this.position = JSONUtils.getInt(source, "position", 0);
        this.status = JSONUtils.getInt(source, "status", 0);
        this.create_time = JSONUtils.getInt(source, "create_time", 0);

        this.uid = JSONUtils.getString(source, "uid", null);
        this.appid = JSONUtils.getString(source, "appid", null);
        this.name = JSONUtils.getString(source, "name", null);
        this.style = JSONUtils.getString(source, "style", null);
        this.logo_url = JSONUtils.getString(source, "logo_url", null);
        this.target_url = JSONUtils.getString(source, "target_url", null);
        return this;
    }
   
}
