package com.belnelia.sdk.openapi;

/**
 * Pairs each SDK ability with an id string and a display name; toString prints them as
 * [abid:name].
 */
public enum ESDKAbility {

    ABILITY_GAME_RECORDER("5684f890e4b0fc7539d66a10", "游戏录屏"),
    ABILITY_VOD("5684f53ee4b0fc7539d66a0b", "云点播SDK|API"),
    ABILITY_VIDEO_SHARE("5684faf3e4b0fc7539d66a19", "视频分享"),
    /**
     * MAX has no id and no name.
     */
    MAX("", "");

    public String abid = "";
    public String name = "";

    ESDKAbility(String abid, String name) {
        this.abid = abid;
        this.name = name;
    }

    @Override
    public
    String
        toString()
    {
        return new StringBuilder().append("[").append(abid).append(":").append(name).append("]").toString();
    }


}
