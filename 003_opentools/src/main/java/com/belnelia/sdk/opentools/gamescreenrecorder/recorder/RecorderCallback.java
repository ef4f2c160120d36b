package com.belnelia.sdk.opentools.gamescreenrecorder.recorder;

import com.tudou.tdscreenrecordlib.TDScreenRecorderCallback;
import com.belnelia.sdk.platformtools.Log;

/**
 * Turns recorder callbacks into state changes on the owning BaseRecorder.
 */
class RecorderCallback
    implements TDScreenRecorderCallback
{

    final BaseRecorder recorder;

    RecorderCallback(BaseRecorder baserecorder)
    {
        recorder = baserecorder;
    }

    public void onRecordingStoppedCallback(String s, String s1, int i, int j, int k)
    {
        Log.i(BaseRecorder.TAG, "onRecordingStoppedCallback");
        // Assumes start(String) has run, so currentVideo is set. The recorder's reported path and
        // size replace the ones set at start.
        recorder.currentVideo.path = s1;
        recorder.currentVideo.size = i;
        recorder.currentVideo.dur = j;
        // Saving, thumbnail included, only happens with useUI.
        if (recorder.useUI)
        {
            recorder.saveVideoInfo();
        }
        // State 8 comes last, so the listener sees the updated video info. k travels as the extra
        // value.
        recorder.notifyStateChange(8, new int[] {
            k
        });
    }

    public void onStartRecordingFailedCallback(int i)
    {
        Log.e(BaseRecorder.TAG, "onStartRecordingFailedCallback");
        recorder.notifyStateChange(9, new int[] {
            i
        });
    }

    public void onStartRecordingSuccessCallback(String s)
    {
        Log.i(BaseRecorder.TAG, "onStartRecordingSuccessCallback");
        recorder.notifyStateChange(2, null);
    }
}
