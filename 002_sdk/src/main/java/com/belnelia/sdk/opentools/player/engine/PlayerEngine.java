/*
 * Declares the playback controls a caller drives: start, pause, resume, stop and forceStop;
 * seeking and position in seconds; the SurfaceView to render into; and buffering progress. Events
 * come back through a single PlayerApi listener.
 */
package com.belnelia.sdk.opentools.player.engine;

import android.view.SurfaceView;

/**
 * 播放器接口
 * 
 */
public interface PlayerEngine {

    /**
     * 是否正在播放
     * 
     */
    public boolean isPlaying();

    /**
     * 开始播放
     * 
     * @return
     */
    public boolean start();

    /**
     * 停止播放
     * 
     */
    public void stop();

    /**
     * 强制停止播放
     * 
     */
    public void forceStop();

    /**
     * 继续播放
     * 
     */
    public void resume();

    /**
     * 暂停
     * 
     */
    public void pause();

    /**
     * 定位到
     * 
     */
    public void seekTo(float seconds);

    /**
     * 当前播放位置
     * 
     */
    public float getCurrentPosition();

    /**
     * 获取总时长
     * 
     * @return 秒
     */
    public long getDuration();

    /**
     * 设置渲染视图
     * 
     * @param surfaceView 渲染视图
     */
    public void attachSurfaceView(SurfaceView surfaceView);

    /**
     * Sets the one PlayerApi that receives numbered events, each with two int arguments.
     */
    public void setListener(PlayerApi listener);

    /**
     * 获取缓冲百分比
     * 
     */
    public int getBufferPercent();

}
