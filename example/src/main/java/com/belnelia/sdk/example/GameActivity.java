/*
 * Starts the SDK, puts the recorder's float bar full-size over a plain game view, and runs a
 * main-thread loop that feeds the recorder one frame about every 33 ms until the activity is
 * destroyed.
 */
package com.belnelia.sdk.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.YKRecordUploader;
import com.belnelia.sdk.opentools.gamescreenrecorder.CocosRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;

/**
 * The game screen of a Cocos game: its game loop hands each frame to the recorder, and the float
 * bar over it gives the player the menu, recording, the video list, settings and upload.
 */
public class GameActivity extends Activity implements Runnable {

    /** One frame every 1000 / 30 ms, as the game's render thread would draw them. */
    static final long FRAME_MS = 33;

    /**
     * Built on the thread that creates the activity, so its posts run on the main looper.
     */
    final Handler renderThread = new Handler();

    View game;

    FloatBar floatBar;

    CocosRecorder recorder;

    boolean contextReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the recorder and float bar are fetched.
        YKAPIFactory.initSDK(this, Demo.CLIENT_ID, Demo.CLIENT_SECRET);
        game = new View(this);
        game.setBackgroundColor(Color.rgb(30, 90, 40));
        setContentView(game);

        recorder = YKRecordUploader.getCocosScrRecorder();
        floatBar = YKRecordUploader.getCocosFloatBar(this);
        floatBar.setRecorder(recorder);
        addContentView(floatBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        renderThread.post(this);
    }

    @Override
    public void run() {
        // The recorder's context is set up only once, on the first frame, with the screen's pixel
        // size.
        if (!contextReady) {
            recorder.initContext(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            contextReady = true;
        }
        recorder.onDrawFrame();
        renderThread.postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDestroy() {
        // Without this the loop would keep reposting itself after the activity is gone.
        renderThread.removeCallbacks(this);
        super.onDestroy();
    }
}
