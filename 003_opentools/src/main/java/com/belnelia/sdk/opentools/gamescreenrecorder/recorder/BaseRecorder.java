/*
 * Drives one screen recording at a time through a TDOpenGLESScreenRecorder, tracking a state code
 * and the VideoInfo of the current clip. start, pause, resume and stop each post a transitional
 * state through notifyStateChange before calling the recorder. The started, stopped and
 * callback-reported error states arrive later through the RecorderCallback that
 * setOnRecorderStateListener registers. On stop with useUI set, the callback has saveVideoInfo
 * write a PNG thumbnail beside the video and add the clip to RecorderStorage. Quality and the mic
 * flag are read from and written to RecorderStorage, while the other audio and video setters only
 * log.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tudou.tdscreenrecordlib.TDOpenGLESScreenRecorder;
import com.belnelia.sdk.openapi.ESDKAbility;
import com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality;
import com.belnelia.sdk.opentools.gamescreenrecorder.OnRecorderStateListener;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.PathUtils;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.ThumbnailUtils;
import com.belnelia.sdk.platformtools.AppAuthorize;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.TimeUtils;

import java.io.File;

/**
 * Shared recorder over the single TDOpenGLESScreenRecorder instance. State codes in use: 1
 * starting, 2 recording, 3 pausing, 5 resuming, 7 stopping, 8 stopped, 9 error.
 */
public abstract class BaseRecorder
    implements IRecorder
{

    protected static BaseRecorder instance = null;
    protected static String TAG = "BaseRecorder";
    protected Context context;
    protected VideoInfo currentVideo;
    protected ERecorderQuality quality;
    protected TDOpenGLESScreenRecorder screenRecorder;
    /**
     * Last state code passed to notifyStateChange; getStat and isRecording read it.
     */
    protected int state;
    protected OnRecorderStateListener stateListener;
    /**
     * When true, a stopped recording gets a thumbnail and is added to RecorderStorage; set through
     * setUseUI.
     */
    protected boolean useUI;

    protected BaseRecorder()
    {
        state = OnRecorderStateListener.STATE_IDLE;
        useUI = false;
        screenRecorder = null;
        quality = ERecorderQuality.defalutQa;
        screenRecorder = TDOpenGLESScreenRecorder.GetInstance();
        // applyQuality and setOnRecorderStateListener both dereference screenRecorder, so it must
        // be assigned before these two calls.
        applyQuality();
        // Passing null still registers a RecorderCallback, so state changes are tracked even
        // before any listener is set.
        setOnRecorderStateListener(null);
    }

    protected void applyQuality()
    {
        screenRecorder.setRecordResolution(quality.w, quality.h);
    }

    /**
     * Called from RecorderCallback after a stop; returns early, with no thumbnail, size update or
     * storage entry, when the output file is missing.
     */
    protected void saveVideoInfo()
    {
        File file = new File(currentVideo.path);
        if (!file.exists())
        {
            Log.e(TAG, "saveVideoPath file not exist " + currentVideo.path);
            return;
        }
        generateThumb();
        // Overwrites the byte count that the stop callback supplied with the real file length.
        currentVideo.size = file.length();
        if (useUI)
        {
            RecorderStorage.addVideo(context, currentVideo);
        }
    }

    /**
     * Saves the first extracted frame as the video path plus .png, so clip.mp4 gets clip.mp4.png;
     * if no frame can be read, thumb keeps its previous value.
     */
    protected void generateThumb()
    {
        Bitmap bitmap = ThumbnailUtils.extractFrame(currentVideo.path);
        if (bitmap == null)
        {
            Log.e(TAG, "genVideoThumb error");
            return;
        } else
        {
            currentVideo.thumb = PathUtils.thumbPath(currentVideo.path);
            ThumbnailUtils.saveBitmap(bitmap, currentVideo.thumb);
            return;
        }
    }

    public VideoInfo getCurrentVideo()
    {
        return currentVideo;
    }

    public ERecorderQuality getRecorderQuality()
    {
        // Reads the persisted quality, not the quality field; the constructor applies its default
        // to the recorder without storing it.
        return RecorderStorage.getQuality(context);
    }

    public int getStat()
    {
        return state;
    }

    public boolean isAvailable()
    {
        // No capability check is made here.
        return true;
    }

    public boolean isRecordAudioFromMic()
    {
        return RecorderStorage.isMicEnabled(context);
    }

    public boolean isRecording()
    {
        // Only 2 and 6 count as recording. Pausing (3) and resuming (5) do not.
        return state == OnRecorderStateListener.STATE_STARTED || state == OnRecorderStateListener.STATE_RESUMED;
    }

    /**
     * State is stored even with no listener. The extra value is passed only when extras has
     * exactly one element, else 0.
     */
    protected void notifyStateChange(int value, int extras[])
    {
        int count = 0;
        // Example: notifyStateChange(STATE_STOPPED, {7}) stores STATE_STOPPED and calls the
        // listener with extra 7, while a null or two-element array gives extra 0.
        state = value;
        if (extras != null)
        {
            count = extras.length;
        }
        if (count == 1)
        {
            value = extras[0];
        } else
        {
            value = 0;
        }
        if (stateListener != null)
        {
            stateListener.onStateChange(this, state, value);
        }
    }

    public void pause()
    {
        try
        {
            // The transitional state is posted before the call, so on failure the listener sees
            // STATE_PAUSING, then STATE_ERROR, and the exception still reaches the caller.
            notifyStateChange(OnRecorderStateListener.STATE_PAUSING, null);
            screenRecorder.pauseRecord();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Log.e(TAG, "pause record error");
            notifyStateChange(OnRecorderStateListener.STATE_ERROR, null);
            throw exception;
        }
    }

    public void resume()
    {
        try
        {
            // Same pattern as pause: STATE_RESUMING first, then STATE_ERROR and a rethrow if
            // resumeRecord throws.
            notifyStateChange(OnRecorderStateListener.STATE_RESUMING, null);
            screenRecorder.resumeRecord();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Log.e(TAG, "stop record error");
            notifyStateChange(OnRecorderStateListener.STATE_ERROR, null);
            throw exception;
        }
    }

    public void setAudioSampleRate(int sampleRate)
    {
        // Kept for the IRecorder contract; the value is not used, as in the other logging-only
        // setters.
        Log.i(TAG, "setAudioSampleRate  but do nothing");
    }

    public void setBitRate(int bitRate)
    {
        Log.i(TAG, "setBitRate but do nothing");
    }

    public void setChannelCount(int channelCount)
    {
        Log.i(TAG, "setChannelCount  but do nothing");
    }

    public void setFrameRate(int frameRate)
    {
        Log.i(TAG, "setFrameRate  but do nothing");
    }

    public void setOnRecorderStateListener(OnRecorderStateListener listener)
    {
        Log.i(TAG, "setOnRecorderStateListener");
        stateListener = listener;
        // Each call registers a fresh RecorderCallback bound to this recorder.
        screenRecorder.setScreenRecorderCallback(new RecorderCallback(this));
    }

    public void setRecordAudioFromMic(boolean fromMic)
    {
        RecorderStorage.setMicEnabled(context, fromMic);
    }

    public void setRecorderQuality(int level)
    {
        Log.i(TAG, "setMaxFrameSize level : " + level + "  callback:");
        // Level mapping: 2 is SD and 1 is HD, while 0 and any other value give SC.
        if (level == 2)
        {
            setRecorderQuality(ERecorderQuality.QUALITY_SD);
            return;
        }
        if (level == 1)
        {
            setRecorderQuality(ERecorderQuality.QUALITY_HD);
            return;
        }
        if (level == 0)
        {
            setRecorderQuality(ERecorderQuality.QUALITY_SC);
            return;
        } else
        {
            setRecorderQuality(ERecorderQuality.QUALITY_SC);
            return;
        }
    }

    public void setRecorderQuality(ERecorderQuality newQuality)
    {
        // A null quality is ignored, leaving the field, the resolution and storage unchanged.
        if (newQuality == null)
        {
            return;
        } else
        {
            quality = newQuality;
            screenRecorder.setRecordResolution(newQuality.w, newQuality.h);
            // Persisted so that getRecorderQuality returns it later.
            RecorderStorage.setQuality(context, newQuality);
            return;
        }
    }

    public void setSampleRate(int sampleRate)
    {
        Log.i(TAG, "setSampleRate  but do nothing");
    }

    public void setTitle(String title)
    {
        // Only renames a clip after start has created currentVideo; null or empty titles are
        // ignored.
        if (currentVideo != null && !TextUtils.isEmpty(title))
        {
            currentVideo.name = title;
        }
    }

    public void setUseUI(boolean useUI)
    {
        this.useUI = useUI;
    }

    public boolean start()
    {
        return start(PathUtils.newVideoPath(context));
    }

    public boolean start(String videoPath)
    {
        // Both refusals return false before any state change, so the previous currentVideo stays
        // in place.
        if (!AppAuthorize.isSDKAuth(ESDKAbility.ABILITY_GAME_RECORDER))
        {
            return false;
        }
        if (TextUtils.isEmpty(videoPath))
        {
            return false;
        }
        // A fresh VideoInfo replaces the previous one; the stop callback later fills in the output
        // path, size and duration.
        currentVideo = new VideoInfo();
        currentVideo.path = videoPath;
        currentVideo.quality = quality;
        // Start time in whole seconds since the epoch.
        currentVideo.time = System.currentTimeMillis() / 1000L;
        currentVideo.name = TimeUtils.getCurrentTimeInString();
        try
        {
            notifyStateChange(OnRecorderStateListener.STATE_STARTING, null);
            screenRecorder.startRecord(videoPath);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Log.e(TAG, "start record error");
            notifyStateChange(OnRecorderStateListener.STATE_ERROR, null);
            throw exception;
        }
        // true means only that startRecord returned; STATE_STARTED or STATE_ERROR comes later
        // through RecorderCallback.
        return true;
    }

    public void stop()
    {
        try
        {
            // STATE_STOPPED is sent only by RecorderCallback, once the recorder reports the
            // finished file.
            notifyStateChange(OnRecorderStateListener.STATE_STOPPING, null);
            screenRecorder.stopRecord();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Log.e(TAG, "stop record error");
            notifyStateChange(OnRecorderStateListener.STATE_ERROR, null);
            throw exception;
        }
    }
}
