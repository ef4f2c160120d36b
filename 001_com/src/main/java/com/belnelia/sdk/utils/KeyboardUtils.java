/*
 * Shows or hides the soft keyboard for a given view through the activity's InputMethodManager; a
 * null view makes both calls do nothing.
 */
package com.belnelia.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftKeyBoard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the manager which window's keyboard to hide, so the view
        // must be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInputMethods(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // The input method opens for the focused view, so focus is requested first. SHOW_IMPLICIT
        // marks the request as not coming directly from the user, so the system may decline it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
