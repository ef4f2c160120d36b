/*
 * Popup for VideoEditWindow that hides the soft keyboard from its name field just before
 * dismissal; the window's context must be an Activity for the cast to succeed.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.app.Activity;
import android.view.Window;

import com.belnelia.sdk.utils.KeyboardUtils;

class KeyboardHider extends BasePopupWindow
{

    final VideoEditWindow editWindow;

    KeyboardHider(VideoEditWindow editWindow, Window window)
    {
        super(window);
        this.editWindow = editWindow;
    }

    protected void onPreDismiss()
    {
        KeyboardUtils.hideSoftKeyBoard((Activity)editWindow.context, editWindow.nameEdit);
    }
}
