/*
 * Relays events from the screen recorder into a BaseRecorder, turning start success, start failure
 * and finished stops into state changes on it. Stop results are copied into the recorder's current
 * VideoInfo before the state is announced.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.recorder;

import com.tudou.tdscreenrecordlib.TDScreenRecorderCallback;
import com.belnelia.sdk.opentools.gamescreenrecorder.OnRecorderStateListener;
import com.belnelia.sdk.platformtools.Log;

class RecorderCallback
    implements TDScreenRecorderCallback
{

    final BaseRecorder recorder;

    RecorderCallback(BaseRecorder recorder)
    {
        this.recorder = recorder;
    }

    public void onRecordingStoppedCallback(String path, String outputPath, int size, int seconds, int code)
    {
        Log.i(BaseRecorder.TAG, "onRecordingStoppedCallback");
        // Relies on start having created currentVideo; the output path the recorder reports
        // replaces the one that was requested.
        recorder.currentVideo.path = outputPath;
        recorder.currentVideo.size = size;
        recorder.currentVideo.dur = seconds;
        if (recorder.useUI)
        {
            recorder.saveVideoInfo();
        }
        // State 8 comes last, so the listener sees the updated video info. code travels as the
        // extra value.
        recorder.notifyStateChange(OnRecorderStateListener.STATE_STOPPED, new int[] {
            code
        });
    }

    public void onStartRecordingFailedCallback(int code)
    {
        Log.e(BaseRecorder.TAG, "onStartRecordingFailedCallback");
        recorder.notifyStateChange(OnRecorderStateListener.STATE_ERROR, new int[] {
            code
        });
    }

    public void onStartRecordingSuccessCallback(String path)
    {
        Log.i(BaseRecorder.TAG, "onStartRecordingSuccessCallback");
        // The path argument is not used, since the recorder already holds it in currentVideo.
        recorder.notifyStateChange(OnRecorderStateListener.STATE_STARTED, null);
    }
}
