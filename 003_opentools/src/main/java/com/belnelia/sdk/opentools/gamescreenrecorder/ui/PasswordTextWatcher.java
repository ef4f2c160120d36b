/*
 * Only afterTextChanged does any work; the other two callbacks stay empty.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps LoginWindow.passwordFilled in step with the password field and re-evaluates the login
 * button.
 */
class PasswordTextWatcher
        implements TextWatcher {
    final LoginWindow owner;

    PasswordTextWatcher(LoginWindow owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // The flag is set before updateButtonState so that call reads the new value; deleting the
        // last character sets false.
        this.owner.passwordFilled = editable.length() > 0;
        this.owner.updateButtonState();
    }
}
