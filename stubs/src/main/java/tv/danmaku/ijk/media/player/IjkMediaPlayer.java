/*
 * Stand-in for ijkplayer's IjkMediaPlayer, whose native decoder cannot run on this host. It keeps
 * the options it is given and plays by the clock: setDataSource reads the HLS playlist at the URL
 * and takes the duration from its #EXTINF entries, setDataSourceList sums the given durations,
 * prepareAsync answers on the main looper, start/pause/getCurrentPosition follow
 * SystemClock.uptimeMillis, seekTo answers onSeekComplete, and the end either starts over
 * (setLooping(true)) or answers onCompletion. No picture or sound is decoded: the video size stays
 * unknown (0 x 0).
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.belnelia.stubs.host.HlsPlaylist;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_ERROR = 6;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** the RV32 pixel format code of the video overlay */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static int logLevel = IJK_LOG_DEFAULT;

    /** options by "category:name", each a String or a Long */
    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private String[] dataSourceList;
    private SurfaceHolder surfaceHolder;
    private int audioStreamType;
    private boolean screenOnWhilePlaying;
    private boolean looping;
    private long duration = -1;
    private boolean prepared;
    private boolean playing;
    /** the position at {@link #clockAtPosition} */
    private long position;
    private long clockAtPosition;

    private final Runnable endTask = new Runnable() {
        public void run() {
            if (looping) {
                position = 0;
                clockAtPosition = SystemClock.uptimeMillis();
                scheduleEnd();
            } else {
                position = duration;
                playing = false;
                notifyOnCompletion();
            }
        }
    };

    public static void native_setLogLevel(int level) {
        // The level is only stored here; ijkplayer passes it to its native logger.
        logLevel = level;
    }

    public void setOption(int category, String name, String value) {
        // Options are only kept here, and only the player option "start-on-prepared" is ever read.
        // ijkplayer hands each option to its native decoder.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, Long.valueOf(value));
    }

    private Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setDataSource(String path) throws IOException {
        // The playlist is read at once here to learn the duration. ijkplayer only passes the URL
        // on and opens the stream while preparing.
        duration = HlsPlaylist.durationMs(path);
        dataSource = path;
    }

    /** Plays the parts one after the other; durations in seconds. */
    public void setDataSourceList(String[] paths, double[] durations) {
        double sum = 0;
        for (double d : durations) {
            sum += d;
        }
        dataSourceList = paths;
        duration = Math.round(sum * 1000);
    }

    public void setDisplay(SurfaceHolder sh) {
        // The holder is only kept here, and no frame is drawn onto it, unlike in ijkplayer.
        surfaceHolder = sh;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setAudioStreamType(int streamtype) {
        audioStreamType = streamtype;
    }

    public void prepareAsync() {
        if (duration < 0) {
            throw new IllegalStateException("prepareAsync without a data source");
        }
        handler.post(new Runnable() {
            public void run() {
                prepared = true;
                // the whole playlist is read: all of it counts as buffered
                notifyOnBufferingUpdate(100);
                notifyOnPrepared();
                Object startOnPrepared = getOption(OPT_CATEGORY_PLAYER, "start-on-prepared");
                if (startOnPrepared == null || !Long.valueOf(0).equals(startOnPrepared)) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        clockAtPosition = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(endTask);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        clockAtPosition = SystemClock.uptimeMillis();
        if (playing) {
            scheduleEnd();
        }
        handler.post(new Runnable() {
            public void run() {
                notifyOnSeekComplete();
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - clockAtPosition);
    }

    public long getDuration() {
        return Math.max(0, duration);
    }

    public int getVideoWidth() {
        // This is always 0 here because nothing is decoded; ijkplayer reports the decoded video's
        // size.
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        dataSourceList = null;
        duration = -1;
        prepared = false;
        playing = false;
        position = 0;
    }

    public void release() {
        reset();
        surfaceHolder = null;
        resetListeners();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        handler.postDelayed(endTask, duration - position);
    }
}
