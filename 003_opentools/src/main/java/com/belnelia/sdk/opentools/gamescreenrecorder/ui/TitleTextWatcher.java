/*
 * Reacts only after each edit is applied, reading the whole Editable and writing three views of
 * VideoEditWindow. The window's fields must be set before the first edit arrives.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the title counter, the clear icon and the save button in step with the title field.
 */
class TitleTextWatcher
    implements TextWatcher
{

    final VideoEditWindow editWindow;

    TitleTextWatcher(VideoEditWindow editWindow)
    {
        this.editWindow = editWindow;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public void afterTextChanged(Editable editable)
    {
        // The counter reads like "12/32"; clearing needs text, saving needs a changed name.
        editWindow.countView.setText(editable.length() + "/" + editWindow.maxTitleLength);
        editWindow.clearImage.setEnabled(editable.length() > 0);
        // The check compares with the stored name, not edit history, so typing and then restoring
        // the original name disables save again; a null videoInfo keeps save disabled.
        editWindow.saveButton.setEnabled(editWindow.videoInfo != null
                && !editable.toString().equals(editWindow.videoInfo.name));
    }
}
