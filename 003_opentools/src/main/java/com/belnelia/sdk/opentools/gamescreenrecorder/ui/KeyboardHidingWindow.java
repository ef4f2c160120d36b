/*
 * Login popup window that, in its onPreDismiss hook, hides the soft keyboard for whichever login
 * field last took focus.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.app.Activity;
import android.view.Window;

import com.belnelia.sdk.utils.KeyboardUtils;

class KeyboardHidingWindow extends BasePopupWindow {
    final LoginWindow owner;

    KeyboardHidingWindow(LoginWindow owner, Window window) {
        super(window);
        this.owner = owner;
    }

    @Override
    protected void onPreDismiss() {
        // The cast needs the anchor's context to be an Activity, and focusedEdit is kept current
        // by LoginWindow.onFocusChange.
        KeyboardUtils.hideSoftKeyBoard((Activity)this.owner.context, this.owner.focusedEdit);
    }
}
