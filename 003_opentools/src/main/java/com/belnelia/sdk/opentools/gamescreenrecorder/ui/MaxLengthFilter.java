package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Stops title input once the current text reaches maxTitleLength.
 */
class MaxLengthFilter
    implements InputFilter
{

    final VideoEditWindow editWindow;

    MaxLengthFilter(VideoEditWindow editwindow1)
    {
        editWindow = editwindow1;
    }

    public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
    {
        // The length checked is the text before the edit, so input is blocked only after the limit
        // is reached.
        if (spanned.length() >= editWindow.maxTitleLength)
        {
            // An empty result drops the insertion; returning the source unchanged accepts it as
            // typed.
            charsequence = "";
        }
        return charsequence;
    }
}
