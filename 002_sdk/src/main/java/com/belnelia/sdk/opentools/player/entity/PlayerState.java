package com.belnelia.sdk.opentools.player.entity;

/**
 * 播放器状态
 */
public class PlayerState {

    /** 播放器错误 */
    public static final int PLAYER_ERROR = -1;
    /** 播放器初始或者空闲 */
    public static final int PLAYER_IDLE = 0;
    /** 播放器正在初始化中 */
    public static final int PLAYER_INIT = 1;
    /** 开始播放 */
    public static final int PLAYER_VIDEO_PLAY = 2;
    /** 暂停播放 */
    public static final int PLAYER_VIDEO_PAUSE = 3;
    /** 拖动播放进度完成 */
    public static final int PLAYER_SEEK_FINISH = 4;
    /** 视频播放完毕 */
    public static final int PLAYER_VIDEO_COMPLETE = 5;

    /** 停止播放 */
    public static final int PLAYER_STOP = 6;
    /** 恢复播放 */
    public static final int PLAYER_VIDEO_RESUME = 7;
    /** 开始缓冲 */
    public static final int PLAYER_BUFFERING_START = 8;
    /** 缓冲结束 */
    public static final int PLAYER_BUFFERING_END = 9;
    
}
