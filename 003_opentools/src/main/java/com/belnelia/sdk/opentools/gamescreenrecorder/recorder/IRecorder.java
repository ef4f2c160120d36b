/*
 * Declares the recording controls that BaseRecorder implements: starting, pausing, resuming and
 * stopping a capture, reading its state and current VideoInfo, and setting quality, microphone
 * use, title and whether results are saved for the UI. Quality can be chosen either by level
 * number or by an ERecorderQuality value.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.recorder;

import com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality;
import com.belnelia.sdk.opentools.gamescreenrecorder.OnRecorderStateListener;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;

public interface IRecorder
{

    public abstract VideoInfo getCurrentVideo();

    public abstract ERecorderQuality getRecorderQuality();

    /**
     * Returns a state code from OnRecorderStateListener, not a boolean flag.
     */
    public abstract int getStat();

    public abstract boolean isAvailable();

    public abstract boolean isRecordAudioFromMic();

    public abstract boolean isRecording();

    public abstract void pause();

    public abstract void resume();

    public abstract void setAudioSampleRate(int sampleRate);

    public abstract void setBitRate(int bitRate);

    public abstract void setChannelCount(int channelCount);

    public abstract void setFrameRate(int frameRate);

    public abstract void setOnRecorderStateListener(OnRecorderStateListener listener);

    public abstract void setRecordAudioFromMic(boolean fromMic);

    public abstract void setRecorderQuality(int level);

    public abstract void setRecorderQuality(ERecorderQuality quality);

    public abstract void setSampleRate(int sampleRate);

    public abstract void setTitle(String title);

    public abstract void setUseUI(boolean useUI);

    public abstract boolean start();

    public abstract boolean start(String videoPath);

    public abstract void stop();
}
