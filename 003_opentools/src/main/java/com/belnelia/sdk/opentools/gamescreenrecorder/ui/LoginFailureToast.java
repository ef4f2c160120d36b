/*
 * Reports a failed login on the handler's thread. It takes the code and description from the
 * response's error object when there is one, shows them in a long toast, and turns the login
 * button back on after doLogin disabled it.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.widget.Toast;

import com.belnelia.sdk.utils.JSONUtils;
import com.belnelia.sdk.utils.ToastUtils;

import org.json.JSONObject;

class LoginFailureToast
        implements Runnable {
    final String message;
    final LoginHttpListener owner;

    LoginFailureToast(LoginHttpListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        String text = this.message;
        // Stays -1, and the text stays the raw response, unless an error object supplies them;
        // e.g. {"error":{"code":401,"description":"bad"}} shows [401]: bad.
        Integer code = -1;
        JSONObject json = JSONUtils.parseJSONObjct(this.message, new JSONObject());
        if (json != null) {
            JSONObject error = JSONUtils.getJSONObject(json, "error", null);
            if (error != null) {
                if (error.has("description")) {
                    text = JSONUtils.getString(error, "description", null);
                }

                if (error.has("code")) {
                    code = JSONUtils.getInt(error, "code", null);
                }
            }
        }

        ToastUtils.show("登录失败 [" + code + "]: " + text, Toast.LENGTH_LONG);
        this.owner.owner.loginButton.setEnabled(true);
    }
}
