/*
 * Puts an ijkplayer IMediaPlayer behind PlayerEngine, either the native IjkMediaPlayer or the
 * Android one, optionally wrapped in a TextureMediaPlayer. It plays either one URL or a list of
 * segments with per-segment durations. No source is set at construction: attachSurfaceView or a
 * later surfaceCreated calls initPlayer, which sets the source and listeners and starts
 * asynchronous preparation. onPrepared then starts playback, waits for start, or resumes at a
 * saved position. The int state field, with the codes listed below, gates which calls act, and
 * savedPosition, in milliseconds, carries the position across pause, stop and release. Progress
 * reaches the PlayerApi listener as numbered events through dispatchEvent.
 */
package com.belnelia.sdk.opentools.player.engine;

import android.media.AudioManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belnelia.sdk.opentools.player.entity.Settings;
import com.belnelia.sdk.platformtools.Log;

import java.io.IOException;
import java.util.Arrays;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class PlayerImpl implements SurfaceHolder.Callback, PlayerEngine, OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener,
        OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener {

    String TAG = "YKPlayer";

    /**
     * Optional. dispatchEvent drops events while this is null, and onPrepared and onError take
     * different paths without it.
     */
    PlayerApi listener;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * Set to null by releasePlayer and rebuilt by createMediaPlayer; the public control methods
     * check it for null before use.
     */
    public IMediaPlayer mediaPlayer;
    /**
     * Holds the last percent from onBufferingUpdate; getBufferPercent reports 0 once the player is
     * gone.
     */
    int bufferPercent = 0;

    int videoHeight;
    int videoWidth;
    /**
     * Set by onVideoSizeChanged when it reports a non-zero size. In its waiting branch, onPrepared
     * starts playback only if this has already arrived. Nothing sets it back to false.
     */
    boolean videoSizeReceived;
    String dataSource;
    /**
     * Segment URLs. They are used only when durations is also non-null, and then dataSource is
     * ignored.
     */
    private String[] dataSourceList;
    /**
     * Per-segment durations in seconds; initPlayer adds them into totalDuration.
     */
    private double[] durations;
    /**
     * Milliseconds, read from IMediaPlayer.getCurrentPosition. A value of 0 makes onPrepared treat
     * preparation as a fresh start rather than a resume.
     */
    long savedPosition = 0;
    /**
     * Stays -1 until a segment list is prepared. Any positive value overrides the player's own
     * duration in getDuration.
     */
    double totalDuration = -1;
    /**
     * Keeps initPlayer from running twice for one surface. releasePlayer clears it, and so does
     * onPrepared when the surface has gone.
     */
    boolean surfaceInit = false;

    // 当前播放状态：-1 未知，0 准备中，1 出错，11 停止，12 已释放，13 播放完成，20 准备完成，21 播放中，22 暂停
    private int state = -1;
    // 播放渲染是否准备好
    private boolean renderReady = false;

    /**
     * Chooses the player type and its options; it is read each time a player is built.
     */
    private Settings settings;

    /**
     * Single-URL form. It creates the media player now, but the source is set only later, by
     * initPlayer, once a valid surface exists.
     */
    public PlayerImpl(String path, Settings config) {
        this.settings = config;
        this.dataSource = path;
        this.state = -1;
        bufferPercent = 0;
        savedPosition = 0;
        surfaceView = null;
        surfaceHolder = null;

        if (mediaPlayer != null) {
            forceStop();
        }
        mediaPlayer = null;
        createMediaPlayer();
    }

    /**
     * Segment form, which plays several URLs as one stream. initPlayer sums the durations into
     * totalDuration, and getDuration returns that total.
     */
    public PlayerImpl(String[] paths, double[] durations, Settings config) {
        this.settings = config;
        this.dataSourceList = paths;
        this.durations = durations;
        this.state = -1;
        bufferPercent = 0;
        savedPosition = 0;
        surfaceView = null;
        surfaceHolder = null;

        if (mediaPlayer != null) {
            forceStop();
        }
        mediaPlayer = null;
        createMediaPlayer();
    }

    /**
     * Called by the constructors, by initPlayer after a release, and by resume after the surface
     * was destroyed.
     */
    protected void createMediaPlayer() {
        Log.i(TAG, "createMediaPlayer");
        mediaPlayer = newMediaPlayer(settings.getPlayer());
    }

    /**
     * Builds a new, unprepared player from the type code. It does not touch the mediaPlayer field,
     * because the local variable shadows it.
     */
    public IMediaPlayer newMediaPlayer(int playerType) {
        IMediaPlayer mediaPlayer = null;
        switch (playerType) {
            // The ijk type builds an IjkMediaPlayer, and every other value builds an
            // AndroidMediaPlayer. If the source check fails, mediaPlayer stays null here.
            case Settings.PV_PLAYER__IjkMediaPlayer: {
                // 如果url、paths都为null，或者paths存在但是时长数组为null。则认为其非法，不创建播放器。
                if (dataSource != null || (dataSourceList != null && durations != null)) {
                    IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                    IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

                    // Hardware decoding is set explicitly in both branches; auto-rotate is set
                    // only when hardware decoding is on.
                    if (settings.getUsingMediaCodec()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                        if (settings.getUsingMediaCodecAutoRotate()) {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                        }
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    }

                    if (settings.getUsingOpenSLES()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }

                    String pixelFormat = settings.getPixelFormat();
                    // TextUtils.isEmpty also covers null, so a missing or empty pixel format falls
                    // back to RV32.
                    if (TextUtils.isEmpty(pixelFormat)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
                    }
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    // With start-on-prepared at 0, preparation does not begin playback by itself;
                    // onPrepared decides when to call start.
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    // setLooping is called only for the ijk player, not for the Android one.
                    ijkMediaPlayer.setLooping(true);

                    mediaPlayer = ijkMediaPlayer;
                }

            }
                break;
            default: {
                mediaPlayer = new AndroidMediaPlayer();
            }
                break;
        }

        // The wrapper goes around either player type when the setting is on; initPlayer unwraps it
        // again for list sources.
        if (settings.getEnableDetachedSurfaceTextureView()) {
            mediaPlayer = new TextureMediaPlayer(mediaPlayer);
        }

        return mediaPlayer;
    }

    /**
     * Loads the source and starts asynchronous preparation, and onPrepared continues once that
     * finishes. Only attachSurfaceView and surfaceCreated call this, and both set surfaceInit
     * first.
     */
    private void initPlayer() {
        Log.i(TAG, "initPlayer");

        if (mediaPlayer == null) {
            createMediaPlayer();
        }

        // reset clears any earlier source, so a reused player can take a new data source.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // List sources only reach an IjkMediaPlayer, also one that a TextureMediaPlayer wraps;
            // any other player fails as a bad data source does. totalDuration becomes the sum of
            // the parts, so 10.5 + 20 gives 30.5, which getDuration reports as 30.
            if (dataSourceList != null && durations != null) {
                IMediaPlayer listPlayer = mediaPlayer instanceof TextureMediaPlayer
                        ? ((TextureMediaPlayer) mediaPlayer).getInternalMediaPlayer() : mediaPlayer;
                if (listPlayer instanceof IjkMediaPlayer) {
                    Log.d(TAG, Arrays.asList(dataSourceList).toString());

                    // This boxed copy exists only so that Arrays.asList prints the values in the
                    // log.
                    Double[] durationsArr = new Double[this.durations.length];
                    // The total is reset before summing, so a second initPlayer call does not add
                    // the durations twice.
                    totalDuration = 0;
                    for (int i = 0; i < this.durations.length; i++) {
                        totalDuration += this.durations[i];
                        durationsArr[i] = this.durations[i];
                    }
                    Log.d(TAG, Arrays.asList(durationsArr).toString());

                    ((IjkMediaPlayer) listPlayer).setDataSourceList(dataSourceList, durations);
                } else {
                    throw new IOException("a list source needs an IjkMediaPlayer");
                }

            } else {
                mediaPlayer.setDataSource(this.dataSource);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            // The display is the holder saved by attachSurfaceView or surfaceCreated.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);

            mediaPlayer.prepareAsync();
            // State 0 is set as soon as prepareAsync returns. surfaceCreated checks for it, so a
            // new surface during preparation does not start a second initPlayer.
            state = 0;
            Log.i(TAG, "initPlayer player is prepare");
            dispatchEvent(2, 0, 0);
        } catch (IOException e) {
            // A failed source is reported as event -1 with zero arguments, the same id onError
            // sends with the player's codes. State is left unchanged.
            dispatchEvent(-1, 0, 0);
            e.printStackTrace();
        }
    }

    /**
     * Plays only once preparation has finished, that is, state 20 or above. Before that it still
     * returns true, so true means a player exists, not that playback began.
     */
    @Override
    public boolean start() {
        if (mediaPlayer != null) {
            if (state >= 20) {
                Log.i(TAG, "play start");
                mediaPlayer.start();
                state = 21;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Keeps the position in savedPosition, so getCurrentPosition can report it while stopped
     * (state 11).
     */
    @Override
    public void stop() {
        Log.i(TAG, "call player stop");
        if (mediaPlayer != null) {
            Log.i(TAG, " player stop");
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            state = 11;

        }
    }

    /**
     * Releases the player and detaches from the surface. After state 12, resume builds a new
     * player, but playback still needs a surface to call initPlayer.
     */
    @Override
    public void forceStop() {
        Log.i(TAG, "call forceStop");
        if (mediaPlayer != null) {
            releasePlayer();
            Log.i(TAG, " player get last currenDuration:" + savedPosition);
            surfaceView = null;
            if (surfaceHolder != null) {
                // Removing the callback stops later surface events on this holder from reaching
                // this object.
                surfaceHolder.removeCallback(this);
            }
            surfaceHolder = null;
            state = 12;
            dispatchEvent(19, 0, 0);
            Log.i(TAG, "player release");
        }

    }

    /**
     * Ignored until onPrepared has seen a valid surface (renderReady). The cast applies to seconds
     * before the multiply, so 12.7 seconds seeks to 12000 ms; the second log line shows 12700 for
     * comparison.
     */
    @Override
    public void seekTo(float seconds) {
        Log.i(TAG, "call playerSeekToPosition  seek to:" + seconds);
        if (mediaPlayer != null) {
            if (renderReady) {
                mediaPlayer.seekTo((long) (seconds) * 1000);
                Log.i(TAG, "playerSeekToPosition  seek to:" + (long) (seconds) * 1000);
                Log.i(TAG, "playerSeekToPosition  seek to:" + (int) (seconds * 1000));
            } else {
                Log.w(TAG, "playerSeekToPosition first render is not ready");
            }
        }
    }

    /**
     * While paused or stopped, it returns savedPosition; otherwise it asks the prepared player.
     * Both paths divide milliseconds by 1000 in long arithmetic before converting to float, so
     * 12345 ms yields 12.0.
     */
    @Override
    public float getCurrentPosition() {
        if (state == 22 || state == 11) {
            return savedPosition / 1000L;
        } else if (mediaPlayer != null && state >= 20) {
            return mediaPlayer.getCurrentPosition() / 1000L;
        }
        return 0;
    }

    /**
     * A segment total takes priority. Otherwise the player's milliseconds are cut to whole
     * seconds, and 0 is returned before preparation.
     */
    @Override
    public long getDuration() {
        if (totalDuration > 0) {
            return (long) totalDuration;
        } else if (mediaPlayer != null && state >= 20) {
            return mediaPlayer.getDuration() / 1000L;
        }
        return 0;
    }

    @Override
    public void attachSurfaceView(SurfaceView view) {
        Log.i(TAG, "call attachSurfaceView view:" + view + "isSurfaceInit:" + surfaceInit);
        if (mediaPlayer != null) {
            this.surfaceHolder = view.getHolder();
            surfaceHolder.removeCallback(this);
            surfaceHolder.addCallback(this);
            this.surfaceView = view;

            if (surfaceHolder != null && !surfaceInit && surfaceHolder.getSurface().isValid()) {
                surfaceInit = true;
                initPlayer();
            } else {
                Log.w(TAG, "attachSurfaceView surface is no valid!");
            }
        }
    }

    /**
     * From paused (22), it restarts playback. From released (12), it only rebuilds the player, and
     * playback waits for a surface to call initPlayer. In any other state it does nothing.
     */
    @Override
    public void resume() {
        Log.i(TAG, "call player resume stat = " + state);
        if (mediaPlayer != null && state == 22) {
            Log.i(TAG, " player resume,normal start");
            mediaPlayer.start();
            state = 21;
        } else if (state == 12) {
            Log.i(TAG, "player resume,new init");
            // A surface destroyed before preparation finished left its player unreleased.
            releasePlayer();
            createMediaPlayer();
        }
    }

    @Override
    public void pause() {
        // A pause requested before preparation completes is ignored, and the state is only logged.
        if (mediaPlayer != null && state >= 20) {
            savedPosition = mediaPlayer.getCurrentPosition();
            Log.i(TAG, "playerPause player pause currentDuration:" + (savedPosition / 1000));
            mediaPlayer.pause();
            state = 22;
        }
        Log.i(TAG, "playerPause currentStatus:" + state);
    }

    /**
     * If the surface went away during preparation, surfaceInit is cleared so that the next
     * surfaceCreated can run initPlayer again, and nothing starts. With savedPosition at 0 this is
     * a first start; otherwise it resumes at the saved second.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (!surfaceView.getHolder().getSurface().isValid()) {
            surfaceInit = false;
            Log.i(TAG, "onPrepared currentView is not valid");
        } else {
            renderReady = true;
            if (savedPosition == 0) {
                Log.i(TAG, "onPrepared ready to play");
                dispatchEvent(3, 0, 0);
                dispatchEvent(5, 0, 0);
                dispatchEvent(99, 0, 0);
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                // 读取不到高宽或没有监听器时直接开始播放
                if (listener == null || videoHeight == 0 || videoWidth == 0) {
                    Log.i(TAG,
                            "onPrepared video width and height is not known! but we still start");
                    startPlayback();
                } else {
                    dispatchEvent(14, 0, 0);
                    state = 20;
                    // Playback starts here only if the size has already arrived; otherwise state
                    // stays 20 until start is called.
                    if (videoSizeReceived) {
                        Log.i(TAG, "onPrepared and start");
                        startPlayback();
                    }
                }
                Log.i(TAG, "onPrepared mWidth:" + videoWidth + ",mHeight:" + videoHeight);
            } else {
                Log.i(TAG, "onPrepared resume to play");
                Log.i(TAG, "这里又设置了一次值" + savedPosition / 1000);
                // savedPosition / 1000 gives whole seconds, so 65432 ms resumes at 65 seconds.
                seekTo(savedPosition / 1000);

                mediaPlayer.start();
                state = 21;

            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i(TAG, "onCompletion");
        dispatchEvent(18, 0, 0);
        state = 13;
    }

    /**
     * Returns true, meaning handled, only when there is a listener to tell. With no listener the
     * state is left unchanged, and false is passed back to the player.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError what:" + what + ",extra:" + extra);
        if (listener != null) {
            Log.i(TAG, "onError player is error:" + what + ",extra:" + extra + ",stat:" + state);
            dispatchEvent(-1, what, extra);
            state = 1;
            return true;
        }
        return false;
    }

    /**
     * A seek made while paused keeps state 22, so getCurrentPosition still reports the stored
     * pause position. Without a listener the state is not touched.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (listener != null) {
            Log.i(TAG, "onSeekComplete player is onSeekComplete");
            dispatchEvent(3, 0, 0);
            dispatchEvent(17, 0, 0);
            if (state != 22) {
                state = 21;
            }
        }
    }

    @Override
    public void setListener(PlayerApi listener) {
        this.listener = listener;
    }

    /**
     * A zero width or height is logged and ignored, and the last good size is kept.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (width != 0 && height != 0) {
            Log.i(TAG, "onVideoSizeChanged player videoSize width:" + width + " ,height"
                    + height + "mp:" + mp);
            videoHeight = height;
            videoWidth = width;
            videoSizeReceived = true;
        } else {
            Log.i(TAG, "onVideoSizeChanged invalid video width(" + width + ") or height(" + height + ")");
        }
    }

    /**
     * Start path used by onPrepared. Unlike start, it does not check state, and it sends event 8.
     */
    private void startPlayback() {
        Log.i(TAG, "call player start");
        mediaPlayer.start();
        state = 21;
        dispatchEvent(8, 0, 0);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The percent is stored as the player gives it, even before preparation.
        bufferPercent = percent;
    }

    @Override
    public int getBufferPercent() {
        return mediaPlayer != null ? bufferPercent : 0;
    }

    /**
     * Stores the position first so it survives the release, then clears both surface flags so a
     * later surface can start preparation again. It does not change state; callers set that
     * themselves.
     */
    private void releasePlayer() {
        Log.i(TAG, "stopPlay");
        if (mediaPlayer != null) {
            savedPosition = mediaPlayer.getCurrentPosition();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            surfaceInit = false;
            renderReady = false;
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            Log.i(TAG, "release ok!");
        }
    }

    /**
     * Returns true for the listed info codes and false for any other. Buffering start and end send
     * events 2 and 3, the same ids that initPlayer and onPrepared send.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        boolean ret = false;
        Log.i(TAG, "onInfo what:" + what + ",extra:" + extra);
        switch (what) {
            // MEDIA_INFO_UNKNOWN is also reported as handled.
            case IMediaPlayer.MEDIA_INFO_UNKNOWN: {
                Log.i(TAG, "onInfo media unknnown");
                ret = true;
            }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                Log.i(TAG, "onInfo buffer start");
                dispatchEvent(2, 0, 0);
                ret = true;
                break;
            }
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                dispatchEvent(3, 0, 0);
                Log.i(TAG, "onInfo buffer end");
                ret = true;
                break;
            }
            case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
                Log.i(TAG, "onInfo no seekable");
                ret = true;
                break;
            }
            case IMediaPlayer.MEDIA_INFO_VIDEO_TOO_COMPLEX: {
                Log.i(TAG, "onInfo media too complex");
                ret = true;
            }
                break;

        }
        return ret;
    }

    private void dispatchEvent(int event, int arg1, int arg2) {
        if (listener != null) {
            listener.onEvent(event, arg1, arg2);
        }
    }

    /**
     * Skipped when a surface is already set up or preparation is under way (state 0). Otherwise
     * the new holder replaces the old one and preparation starts.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated holder:" + holder + ",isSurfaceInit:" + surfaceInit);
        if (!surfaceInit && state != 0) {
            this.surfaceHolder = holder;
            surfaceInit = true;
            initPlayer();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, " surfaceChanged format:" + format + " width:" + width + " height:" + height);

    }

    /**
     * Only a prepared player is released here; one still preparing is kept, and resume releases it
     * later. State becomes 12 in every case, so resume rebuilds the player.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed currentStatus:" + state + ",holder:" + holder);
        if (state >= 20) {
            releasePlayer();
        }
        Log.i(TAG, "surfaceDestroyed currentDuration:" + savedPosition);
        state = 12;

    }
}
