/*
 * Resets VideoEditWindow's state whenever its popup is dismissed, logging the event under the
 * VideoEditWindow tag.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.platformtools.Log;

class PopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    final VideoEditWindow editWindow;

    PopupDismissListener(VideoEditWindow editWindow)
    {
        this.editWindow = editWindow;
    }

    public void onDismiss()
    {
        Log.i("VideoEditWindow", "onDismiss");
        editWindow.resetState();
    }
}
