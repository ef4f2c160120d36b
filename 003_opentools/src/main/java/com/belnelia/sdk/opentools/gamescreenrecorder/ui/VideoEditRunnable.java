/*
 * When run, refreshes the edited video's item views from the window's videoInfo and itemHolder,
 * passing false for both flags.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.opentools.gamescreenrecorder.utils.VideoItemUtils;
import com.belnelia.sdk.platformtools.Log;

class VideoEditRunnable implements Runnable
{
    final VideoEditWindow editWindow;

    VideoEditRunnable(VideoEditWindow editWindow)
    {
        this.editWindow = editWindow;
    }

    public void run()
    {
        Log.i("VideoEditWindow", "runable");
        VideoItemUtils.updateItemViews(editWindow.videoInfo, editWindow.itemHolder, false, false);
    }
}
