/*
 * Calls SettingWindow.refresh; SettingRefreshTask posts it to the window's handler after a login
 * succeeds.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class SettingRefreshRunnable implements Runnable {
    final SettingRefreshTask owner;

    SettingRefreshRunnable(SettingRefreshTask owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.refresh();
    }
}
