package com.belnelia.sdk.opentools.gamescreenrecorderbar.floating;

/**
 * Passed to MenuWindow.show; running it puts the icon in mode 2, the record menu.
 */
class ShowMenuTask implements Runnable {
    final FloatIcon icon;

    ShowMenuTask(FloatIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        // switch the icon to the record menu
        icon.showMode(2);
    }
}
