package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.utils.ToastUtils;

class LoginSuccessToast implements Runnable {
    final LoginHttpListener owner;

    LoginSuccessToast(LoginHttpListener owner) {
        this.owner = owner;
    }

    public void run() {
        // 0 is Toast.LENGTH_SHORT.
        ToastUtils.show("登录成功", 0);
    }
}
