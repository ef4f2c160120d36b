/*
 * Runnable that FloatBar posts to the main thread to open the edit window on the shared recorder's
 * current video. Any exception, including a NullPointerException when no recorder is set, is
 * printed and dropped.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar;

import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoEditWindow;

class VideoEditTask implements Runnable {
    final FloatBar floatBar;

    VideoEditTask(FloatBar floatBar) {
        this.floatBar = floatBar;
    }

    @Override
    public void run() {
        try {
            VideoEditWindow.getInstance().show(floatBar, FloatBar.recorder.getCurrentVideo(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
