package com.belnelia.sdk.opentools.gamescreenrecorder.recorder;

import com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality;
import com.belnelia.sdk.opentools.gamescreenrecorder.OnRecorderStateListener;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;

/**
 * Recorder contract. State changes go to the listener set with setOnRecorderStateListener, and
 * getStat returns the last state code.
 */
public interface IRecorder
{

    public abstract VideoInfo getCurrentVideo();

    public abstract ERecorderQuality getRecorderQuality();

    public abstract int getStat();

    public abstract boolean isAvailable();

    public abstract boolean isRecordAudioFromMic();

    public abstract boolean isRecording();

    public abstract void pause();

    public abstract void resume();

    public abstract void setAudioSampleRate(int i);

    public abstract void setBitRate(int i);

    public abstract void setChannelCount(int i);

    public abstract void setFrameRate(int i);

    public abstract void setOnRecorderStateListener(OnRecorderStateListener onrecorderstatelistener);

    public abstract void setRecordAudioFromMic(boolean flag);

    public abstract void setRecorderQuality(int i);

    public abstract void setRecorderQuality(ERecorderQuality erecorderquality);

    public abstract void setSampleRate(int i);

    public abstract void setTitle(String s);

    public abstract void setUseUI(boolean flag);

    /**
     * Returns false when recording was not started.
     */
    public abstract boolean start();

    public abstract boolean start(String s);

    public abstract void stop();
}
