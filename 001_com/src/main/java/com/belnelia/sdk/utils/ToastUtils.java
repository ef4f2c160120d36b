/*
 * Shows messages through a single reused Toast built from the application context.
 */
package com.belnelia.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    private static Context context;

    public static void init(Context cxt) {

        context = cxt.getApplicationContext();
        // Creation is posted to the main looper, so init may run on any thread. show works only
        // after that posted task has run and set toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
        });

    }

    public static void show(CharSequence show, int duration) {
        toast.setText(show);
        toast.setDuration(duration);
        toast.show();
    }

}
