/*
 * Login-success callback for the settings panel; it posts SettingRefreshRunnable to
 * SettingWindow's handler, so refresh runs there.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class SettingRefreshTask implements Runnable {
    final SettingWindow owner;

    SettingRefreshTask(SettingWindow owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.handler.post(new SettingRefreshRunnable(this));
    }
}
