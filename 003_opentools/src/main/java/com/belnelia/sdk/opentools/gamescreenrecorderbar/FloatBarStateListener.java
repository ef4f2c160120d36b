/*
 * Listens for recorder state changes and logs each one. Only STATE_STOPPED has an effect: it asks
 * the bar to show the video edit window for the finished recording.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar;

import com.belnelia.sdk.opentools.gamescreenrecorder.OnRecorderStateListener;
import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.IRecorder;
import com.belnelia.sdk.platformtools.Log;

class FloatBarStateListener implements OnRecorderStateListener {
    final FloatBar floatBar;

    FloatBarStateListener(FloatBar floatBar) {
        this.floatBar = floatBar;
    }

    @Override
    public void onStateChange(IRecorder recorder, int state, int code) {
        Log.i("FloatBar", "onStateChange " + state);
        switch (state) {
            case STATE_STOPPED:{
                floatBar.openVideoEditWindow();
                break;
            }
        }
    }
}
