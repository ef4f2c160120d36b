/*
 * Runs when the menu popup closes: it logs the event and calls MenuWindow.resetState, which drops
 * the callback and fields set for that show.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.widget.PopupWindow;

import com.belnelia.sdk.platformtools.Log;

class MenuDismissListener
        implements PopupWindow.OnDismissListener {
    final MenuWindow owner;

    MenuDismissListener(MenuWindow owner) {
        this.owner = owner;
    }

    public void onDismiss() {
        Log.i("WindowMenu", "onDismiss");
        this.owner.resetState();
    }
}
