package com.belnelia.sdk.opentools.player.engine;

/**
 * 播放状态监听
 * 
 */
public interface PlayerApi {

    /**
     * 事件通知
     * 
     * @param eventID 事件ID
     * @param arg1 第一个参数
     * @param arg2 第二个参数
     */
    void onEvent(int eventID, int arg1, int arg2);

}
