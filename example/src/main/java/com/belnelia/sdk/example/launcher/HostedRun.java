/*
 * Runs one example screen under Robolectric as a JUnit test so its output can be read: system
 * properties pick the screen and how many seconds to run, the main looper is driven in 100 ms
 * steps, and then each window root in WindowManagerGlobal is printed as an indented tree, followed
 * by the recorder's state when one is set.
 */
package com.belnelia.sdk.example.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.sdk.example.GameActivity;
import com.belnelia.sdk.example.PlayerActivity;
import com.belnelia.sdk.example.UnityActivity;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The host's run of one screen (not a test of it): starts the activity, lets the host's clock run
 * for the given seconds, then prints every window on screen, hidden views marked.
 */
@RunWith(RobolectricTestRunner.class)
public class HostedRun {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard out alongside the printed tree.
        ShadowLog.stream = System.out;
        String screen = System.getProperty("example.screen");
        Intent intent = new Intent();
        Class<? extends Activity> type;
        // "player" and "game" pick those screens; any other value, or none, runs the Unity screen.
        if ("player".equals(screen)) {
            type = PlayerActivity.class;
            intent.putExtra(PlayerActivity.EXTRA_VID, System.getProperty("example.vid"));
        } else if ("game".equals(screen)) {
            type = GameActivity.class;
        } else {
            type = UnityActivity.class;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // example.seconds must be set to an integer, or parseInt throws. The end is on
        // Robolectric's clock, which moves only when the loop idles it: 3 seconds means 30 steps
        // of 100 ms.
        long end = SystemClock.uptimeMillis() + 1000L * Integer.parseInt(System.getProperty("example.seconds"));
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads time to post their results between
            // steps.
            Thread.sleep(10);
        }
        System.out.println("==== screen after " + System.getProperty("example.seconds") + " s: " + type.getSimpleName());
        // Reads the private list of root views by reflection, which holds popups as well as the
        // activity's window.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            print(window, "");
        }
        // Printed only when the static recorder has been set.
        if (FloatBar.recorder != null) {
            System.out.println("recorder state " + FloatBar.recorder.getStat() + ", video " + FloatBar.recorder.getCurrentVideo());
        }
        // Runs the rest of the lifecycle so onDestroy cancels the frame loops.
        controller.pause().stop().destroy();
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        // Progress is shown as value/max only for determinate bars.
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            line.append(" ").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" (hidden)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
