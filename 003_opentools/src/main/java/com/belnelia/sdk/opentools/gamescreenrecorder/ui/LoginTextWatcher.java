/*
 * Tracks whether the login name field has text and updates LoginWindow's login button after each
 * edit.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher
        implements TextWatcher {
    final LoginWindow owner;

    LoginTextWatcher(LoginWindow owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // updateButtonState combines this with passwordFilled, so the button is enabled only when
        // both fields are non-empty.
        this.owner.nameFilled = editable.length() > 0;
        this.owner.updateButtonState();
    }
}
