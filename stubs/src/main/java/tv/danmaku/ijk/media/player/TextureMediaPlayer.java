/*
 * Stand-in for ijkplayer's TextureMediaPlayer: wraps another IMediaPlayer (to keep its video
 * texture apart from the view on the device), hands every call on to it, and gives it back through
 * getInternalMediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

public class TextureMediaPlayer implements IMediaPlayer {
    private final IMediaPlayer backEndMediaPlayer;

    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        this.backEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return backEndMediaPlayer;
    }

    public void setDisplay(SurfaceHolder sh) {
        backEndMediaPlayer.setDisplay(sh);
    }

    public void setDataSource(String path) throws IOException {
        backEndMediaPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        backEndMediaPlayer.prepareAsync();
    }

    public void start() {
        backEndMediaPlayer.start();
    }

    public void stop() {
        backEndMediaPlayer.stop();
    }

    public void pause() {
        backEndMediaPlayer.pause();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        backEndMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public int getVideoWidth() {
        return backEndMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return backEndMediaPlayer.getVideoHeight();
    }

    public boolean isPlaying() {
        return backEndMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        backEndMediaPlayer.seekTo(msec);
    }

    public long getCurrentPosition() {
        return backEndMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return backEndMediaPlayer.getDuration();
    }

    public void release() {
        backEndMediaPlayer.release();
    }

    public void reset() {
        backEndMediaPlayer.reset();
    }

    public void setAudioStreamType(int streamtype) {
        backEndMediaPlayer.setAudioStreamType(streamtype);
    }

    /**
     * Listeners go to the back end as they are, so they receive the back-end player as mp.
     * ijkplayer's wrapper passes itself instead.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        backEndMediaPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        backEndMediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        backEndMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        backEndMediaPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        backEndMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        backEndMediaPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        backEndMediaPlayer.setOnInfoListener(listener);
    }
}
