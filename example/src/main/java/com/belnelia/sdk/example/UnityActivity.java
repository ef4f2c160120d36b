/*
 * Hosts a Unity player view and plays the part of the game's script. A main-thread loop waits for
 * the view to get a size, then sets up the recorder and float bar once and hands the recorder each
 * frame with a growing index. The recorder's control and state messages come back to the two
 * public methods whose names start registers.
 */
package com.belnelia.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.belnelia.sdk.opentools.gamescreenrecorder.UnityRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.UnityFloatBar;
import com.unity3d.player.UnityPlayer;

/**
 * A Unity game's screen: the engine's player view, and what the game's C# script does with the
 * recorder. The script's methods are reached through UnityPlayer.UnitySendMessage.
 */
public class UnityActivity extends Activity implements Runnable {

    static final String GAME_OBJECT = "Recorder";

    static final long FRAME_MS = 33;

    protected UnityPlayer mUnityPlayer;

    final Handler renderThread = new Handler();

    UnityRecorder recorder;

    UnityFloatBar floatBar;

    int frame = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        UnityPlayer.currentActivity = this;
        renderThread.post(this);
    }

    /** Start() of the script, on the first frame, once the player view has its size. */
    void start() {
        recorder = UnityRecorder.getInstance();
        recorder.setGameObject(GAME_OBJECT);
        // These strings must match the method names below; renaming either side breaks the
        // callbacks.
        recorder.setCtrlCallBack("OnRecorderCtrl");
        recorder.setOnRecorderStateListener("OnRecorderState");
        recorder.initSDK(Demo.CLIENT_ID, Demo.CLIENT_SECRET);
        floatBar = new UnityFloatBar();
    }

    /** A frame of the engine: the script's OnPostRender(), once Start() has run. */
    @Override
    public void run() {
        // The null check makes start run only once, and the width check holds it back until the
        // view is laid out.
        if (recorder == null && mUnityPlayer.getWidth() > 0) {
            start();
        }
        if (recorder != null) {
            // The index counts frames since start, from 0.
            recorder.onPostRender(frame++);
        }
        renderThread.postDelayed(this, FRAME_MS);
    }

    /** The script's control callback: "1" asks it to start recording, "2" to stop. */
    public void OnRecorderCtrl(String message) {
        System.out.println("script OnRecorderCtrl " + message);
        // Any other message is ignored.
        if ("1".equals(message)) {
            recorder.unity_start();
        } else if ("2".equals(message)) {
            recorder.unity_stop();
        }
    }

    /** The script's state callback. */
    public void OnRecorderState(String state) {
        System.out.println("script OnRecorderState " + state);
    }

    @Override
    protected void onDestroy() {
        renderThread.removeCallbacks(this);
        super.onDestroy();
    }
}
