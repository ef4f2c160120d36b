/*
 * Drives a floating icon's redraws and its recording clock on the main thread, changing the icon's
 * elapsedSeconds and reading its mode directly. Each tick schedules the next one, so the clock
 * stops by itself once mode leaves 3.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar.floating;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 redraws the bar. Message 2 is the recording clock: one second more, a redraw, and the
 * next tick in 1000 ms while the icon is recording (mode 3).
 */
class FloatIconHandler extends Handler {
    final FloatIcon icon;

    FloatIconHandler(FloatIcon icon) {
        // Uses the main looper, so refresh and the counter change run on the UI thread whatever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.icon = icon;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                icon.refresh();
                break;
            case 2:
                icon.elapsedSeconds++;
                icon.refresh();
                if (icon.mode == 3) {
                    sendEmptyMessageDelayed(2, 1000);
                }
                break;
        }
    }
}
