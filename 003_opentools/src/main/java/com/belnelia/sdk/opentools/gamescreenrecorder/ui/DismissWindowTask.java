/*
 * Closes the login popup through the listener's LoginWindow; LoginHttpListener posts it 50 ms
 * after a successful login.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

class DismissWindowTask implements Runnable {
    final LoginHttpListener owner;

    DismissWindowTask(LoginHttpListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.popup.dismiss();
    }
}
