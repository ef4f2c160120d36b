/*
 * Shows the short login-success toast; LoginHttpListener posts it to LoginWindow's handler on
 * success.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.widget.Toast;

import com.belnelia.sdk.utils.ToastUtils;

class LoginSuccessToast implements Runnable {
    final LoginHttpListener owner;

    LoginSuccessToast(LoginHttpListener owner) {
        this.owner = owner;
    }

    public void run() {
        ToastUtils.show("登录成功", Toast.LENGTH_SHORT);
    }
}
