/*
 * Receives the login request's result for LoginWindow. On success it stores the returned
 * access_token with the entered username, queues the success toast, runs the caller's callback and
 * queues the popup's dismissal. On failure it queues a toast built from the raw response.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import com.belnelia.sdk.openapi.BaseHttpListener;
import com.belnelia.sdk.token.User;
import com.belnelia.sdk.utils.JSONUtils;

import java.util.Map;

import org.json.JSONObject;

class LoginHttpListener extends BaseHttpListener {
    final LoginWindow owner;
    final String username;

    LoginHttpListener(LoginWindow owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    public void onSuccess(int code, Map headers, JSONObject response) {
        User.setUser(JSONUtils.getString(response, "access_token", null), this.username);
        this.owner.handler.post(new LoginSuccessToast(this));
        if (this.owner.onLoginSuccess != null) {
            // Runs directly in this callback, not through the handler.
            this.owner.onLoginSuccess.run();
        }

        // Posted last with a 50 ms delay, so the popup closes after the success toast already
        // queued on the same handler.
        this.owner.handler.postDelayed(new DismissWindowTask(this), 50L);
    }

    public void onFailure(int code, Map headers, String response, Throwable error) {
        this.owner.handler.post(new LoginFailureToast(this, response));
    }
}
