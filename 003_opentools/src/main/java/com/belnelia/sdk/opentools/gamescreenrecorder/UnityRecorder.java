/*
 * Singleton recorder for Unity games that routes each start and stop through the game script
 * before recording changes. start and stop only send message 1 or 2 to callBackMethod on
 * gameObject through UnitySendMessage. The unity_start and unity_stop methods are what check
 * authorization, hook FMOD audio and call BaseRecorder. Frames arrive through onPostRender or
 * OnRenderImage, and audio arrives through offerSample, all fed to the shared
 * TDOpenGLESScreenRecorder. A path given to start is held in pendingVideoPath until the next
 * unity_start uses it.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.tudou.tdscreenrecordlib.TDOpenGLESScreenRecorder;
import com.unity3d.player.UnityPlayer;
import com.belnelia.sdk.openapi.ESDKAbility;
import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.PathUtils;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.UnityUtils;
import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.BaseRecorder;
import com.belnelia.sdk.platformtools.AppAuthorize;
import com.belnelia.sdk.platformtools.Log;

public class UnityRecorder extends BaseRecorder {
    static String tag = "UnityRecorder";
    RenderSize renderSize = new RenderSize(this);
    String gameObject;
    String callBackMethod;
    boolean suppressCallback = false;
    FmodAudioTrack audioTrack;
    private UnityPlayer unityPlayer;
    String pendingVideoPath;

    private UnityRecorder() {
        super();
        // The Application of UnityPlayer.currentActivity is taken here, so that activity has to be
        // set before the first getInstance call.
        this.context = UnityPlayer.currentActivity.getApplication();
        // Dispatches to the override below with a null listener. suppressCallback is already false
        // at this point, because field initializers run before the constructor body.
        setOnRecorderStateListener((OnRecorderStateListener) null);

        // Record at the size of the Unity player view
        unityPlayer = UnityUtils.findUnityPlayer();
        // Without a UnityPlayer view, renderSize stays 0 by 0 and the GL recorder is not
        // initialized.
        if (unityPlayer == null) {
            return;
        }
        renderSize.width = unityPlayer.getWidth();
        renderSize.height = unityPlayer.getHeight();

        TDOpenGLESScreenRecorder.GetInstance().initContext(renderSize.width, renderSize.height);
    }

    public synchronized static UnityRecorder getInstance() {
        Log.i(tag, "getInstance");
        if (instance == null) {
            instance = new UnityRecorder();
        }

        return (UnityRecorder) instance;
    }

    public void setLogLevel(int loglevel) {
        Log.setLevel(loglevel);
    }

    public void setGameObject(String gameObjectName) {
        Log.i(tag, "setGameObject : " + gameObjectName);
        this.gameObject = gameObjectName;
    }

    /**
     * Initializes the SDK with the Application context taken in the constructor.
     */
    public void initSDK(String appKey, String appSecr) {
        YKAPIFactory.initSDK(context, appKey, appSecr);
    }

    /**
     * Leaves suppressCallback cleared, so start() and stop() still send their messages to the
     * script.
     */
    public void setOnRecorderStateListener(final String callbackMethod) {
        Log.i(tag, "setOnRecorderStateListener : " + callbackMethod);
        suppressCallback = false;
        // The listener sends each state number as a string to callbackMethod on whatever
        // gameObject is current.
        setOnRecorderStateListener(new UnityStateListener(this, callbackMethod));
    }

    /**
     * callBackMethod is the target of the start and stop requests sent by sendCallback. It is
     * separate from the state listener's method.
     */
    public void setCtrlCallBack(String callbackMethod) {
        Log.i(tag, "setCtrlCallBack : " + callbackMethod);
        this.callBackMethod = callbackMethod;
    }

    /**
     * Any listener change, including to null, clears suppressCallback, so start and stop messages
     * reach the script again.
     */
    @Override
    public void setOnRecorderStateListener(OnRecorderStateListener listener) {
        super.setOnRecorderStateListener(listener);
        if (suppressCallback) {
            suppressCallback = false;
        }
    }

    @Override
    public void setRecordAudioFromMic(boolean fromMic) {
        Log.i(tag, "setRecordAudioFromMic : " + fromMic);
        try {
            // setU3dAudioFromMic runs first, so if it throws, the flag in BaseRecorder is left
            // unchanged as well.
            screenRecorder.setU3dAudioFromMic(fromMic);
            super.setRecordAudioFromMic(fromMic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not record by itself. It stores the path and sends message 1, and the next unity_start
     * records to that stored path. Always returns true, even when no message could be sent.
     */
    @Override
    public boolean start(String videoPath) {
        pendingVideoPath = videoPath;
        sendCallback(1);

        return true;
    }

    public boolean unity_start(String videoPath) {
        Log.i(tag, "unity_start videoPath");

        // Returns false without recording when the game recorder ability is not authorized.
        // Otherwise it installs the FMOD audio hook and starts BaseRecorder on videoPath.
        if (!AppAuthorize.isSDKAuth(ESDKAbility.ABILITY_GAME_RECORDER)) {
            return false;
        }

        Log.i(tag, "start " + videoPath);
        hookAudio();
        return super.start(videoPath);

    }

    /**
     * Like start(String) but with no stored path, so unity_start later makes a new one.
     */
    @Override
    public boolean start() {
        Log.i(tag, "start callUnityBack ");
        sendCallback(1);

        return true;
    }

    public boolean unity_start() {
        Log.i(tag, "unity_start ");
        // A pending path from start(String) takes priority and is cleared after use, even when
        // authorization fails. Without one, PathUtils supplies a fresh path.
        if (!TextUtils.isEmpty(pendingVideoPath)) {
            boolean r = unity_start(pendingVideoPath);
            pendingVideoPath = null;
            return r;
        }

        if (!AppAuthorize.isSDKAuth(ESDKAbility.ABILITY_GAME_RECORDER)) {
            return false;
        }

        Log.i(tag, "start ");
        hookAudio();
        // The new path is passed here, since super.start() would come back to start(String) above.
        return super.start(PathUtils.newVideoPath(context));
    }

    /**
     * Only sends message 2. Recording goes on until unity_stop calls BaseRecorder.stop().
     */
    @Override
    public void stop() {
        Log.i(tag, "stop callUnityBack ");
        sendCallback(2);
    }

    public void unity_stop() {
        Log.i(tag, "unity_start ");
        super.stop();
    }

    /**
     * Messages are dropped while suppressCallback is set or while no callBackMethod has been
     * given. For example, sendCallback(1) sends the string "1" to callBackMethod on gameObject.
     */
    private void sendCallback(int msg) {
        if (suppressCallback) {
            return;
        }

        if (TextUtils.isEmpty(callBackMethod)) {
            Log.e(tag, "can not callback unity");
            return;
        }

        UnityPlayer.UnitySendMessage(gameObject, callBackMethod, String.valueOf(msg));
    }

    /**
     * The FmodAudioTrack is built once with fixed stereo 16-bit streaming parameters and then
     * reused. Each call re-runs the hook, which unwraps an already installed FmodAudioTrack to the
     * original FMOD track.
     */
    private void hookAudio() {
        if (audioTrack == null) {
            audioTrack = new FmodAudioTrack(AudioManager.STREAM_MUSIC, 24000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    10560, AudioTrack.MODE_STREAM);
        }

        audioTrack.hookFmodAudio(this, this.unityPlayer);
    }

    public void onPreRender(int currentFrame) {
        Log.i(tag, "onPreRender " + currentFrame);
    }

    /**
     * Each post-render call pushes one frame from the current GL state to the recorder.
     */
    public void onPostRender(int currentFrame) {
        TDOpenGLESScreenRecorder.GetInstance().onDrawFrame();
    }

    /**
     * Passes the given texture ID to the recorder's onDrawFrame overload instead of the
     * parameterless one.
     */
    public void OnRenderImage(int textureID)
    {
        TDOpenGLESScreenRecorder.GetInstance().onDrawFrame(textureID);
    }

    /**
     * Called from FmodAudioTrack.write with each buffer FMOD writes, using the same offset and
     * length.
     */
    public void offerSample(byte[] data, int offsetInBytes, int sizeInBytes) {
        TDOpenGLESScreenRecorder.GetInstance().putAudio(data, offsetInBytes, sizeInBytes);
    }
}
