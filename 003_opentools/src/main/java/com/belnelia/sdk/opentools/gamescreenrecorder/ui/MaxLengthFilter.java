/*
 * Input filter for the title field that drops any insertion once the existing text is already at
 * maxTitleLength or longer; below the limit, input passes whole.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.text.InputFilter;
import android.text.Spanned;

class MaxLengthFilter
    implements InputFilter
{

    final VideoEditWindow editWindow;

    MaxLengthFilter(VideoEditWindow editWindow)
    {
        this.editWindow = editWindow;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        if (dest.length() >= editWindow.maxTitleLength)
        {
            source = "";
        }
        return source;
    }
}
