/*
 * Stand-in for ijkplayer's AndroidMediaPlayer: the IMediaPlayer face of the device's own
 * android.media.MediaPlayer, to which it hands every call and from which it passes the events on.
 * The host (Robolectric's ShadowMediaPlayer, told about the playlists by
 * com.belnelia.stubs.host.PlaylistMediaInfo) provides that player here.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer internalMediaPlayer;
    private final ListenerHolder listenerHolder = new ListenerHolder();

    public AndroidMediaPlayer() {
        internalMediaPlayer = new MediaPlayer();
        internalMediaPlayer.setOnPreparedListener(listenerHolder);
        internalMediaPlayer.setOnCompletionListener(listenerHolder);
        internalMediaPlayer.setOnBufferingUpdateListener(listenerHolder);
        internalMediaPlayer.setOnSeekCompleteListener(listenerHolder);
        internalMediaPlayer.setOnVideoSizeChangedListener(listenerHolder);
        internalMediaPlayer.setOnErrorListener(listenerHolder);
        internalMediaPlayer.setOnInfoListener(listenerHolder);
    }

    public void setDisplay(SurfaceHolder sh) {
        internalMediaPlayer.setDisplay(sh);
    }

    public void setDataSource(String path) throws IOException {
        internalMediaPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        internalMediaPlayer.prepareAsync();
    }

    public void start() {
        internalMediaPlayer.start();
    }

    public void stop() {
        internalMediaPlayer.stop();
    }

    public void pause() {
        internalMediaPlayer.pause();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        internalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public int getVideoWidth() {
        return internalMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return internalMediaPlayer.getVideoHeight();
    }

    /**
     * ijkplayer's version returns false when the inner player throws IllegalStateException, but
     * this stub lets that exception pass to the caller.
     */
    public boolean isPlaying() {
        return internalMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        internalMediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return internalMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return internalMediaPlayer.getDuration();
    }

    public void release() {
        internalMediaPlayer.release();
        resetListeners();
    }

    /**
     * Unlike ijkplayer's AndroidMediaPlayer, whose reset also clears the listeners set on this
     * player and catches an IllegalStateException from the inner reset, this stub only resets the
     * inner player, so listeners set before stay attached.
     */
    public void reset() {
        internalMediaPlayer.reset();
    }

    public void setAudioStreamType(int streamtype) {
        internalMediaPlayer.setAudioStreamType(streamtype);
    }

    private class ListenerHolder implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        public void onPrepared(MediaPlayer mp) {
            notifyOnPrepared();
        }

        public void onCompletion(MediaPlayer mp) {
            notifyOnCompletion();
        }

        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            notifyOnBufferingUpdate(percent);
        }

        public void onSeekComplete(MediaPlayer mp) {
            notifyOnSeekComplete();
        }

        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            notifyOnVideoSizeChanged(width, height, 1, 1);
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            return notifyOnError(what, extra);
        }

        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return notifyOnInfo(what, extra);
        }
    }
}
