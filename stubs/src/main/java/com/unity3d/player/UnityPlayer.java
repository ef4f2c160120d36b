/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which only exists
 * inside a Unity build. Plain: a FrameLayout the host activity holds in a field, the activity the
 * engine runs in, and UnitySendMessage, which hands a message to the game's script.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class UnityPlayer extends FrameLayout {

    /** The activity the engine runs in; its host sets it, as the engine does. */
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * The engine calls the script method of that name on the game object. Here the host's script
     * stands on currentActivity: its public method of that name taking one String is called on this
     * thread. A message nobody takes is logged.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        if (currentActivity == null || method == null) {
            return;
        }
        try {
            // The gameObject argument only reaches the log here, and the call happens at once;
            // Unity delivers the message to the script on the named object, queued for its player
            // loop.
            Method m = currentActivity.getClass().getMethod(method, String.class);
            m.invoke(currentActivity, message);
        } catch (NoSuchMethodException e) {
            Log.w("UnityPlayer", "no script method " + method + "(String) on " + currentActivity.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
