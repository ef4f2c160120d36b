/*
 * Drives one playback engine for a PlayData. It resolves the video list directly or through
 * VideoAuth, builds and starts a PlayerImpl on the surface view for the current video, and maps
 * engine statuses to events for the PlayerEventListener. It also sets music-stream volume and
 * window brightness. Set playData and the surface before starting. startPlayback only reports
 * event 4; only changeQuality builds an engine, and until then the engine getters return 0 and the
 * commands are skipped.
 */
package com.belnelia.sdk.opentools.player.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.belnelia.sdk.opentools.player.auth.VideoAuth;
import com.belnelia.sdk.opentools.player.engine.PlayerApi;
import com.belnelia.sdk.opentools.player.engine.PlayerEngine;
import com.belnelia.sdk.opentools.player.engine.PlayerImpl;
import com.belnelia.sdk.opentools.player.entity.PlayData;
import com.belnelia.sdk.opentools.player.entity.Settings;
import com.belnelia.sdk.opentools.player.entity.Video;
import com.belnelia.sdk.platformtools.Log;

public class PlayerController implements PlayerApi {

    /**
     * Null until the first changeQuality that PlayData accepts; each accepted change force-stops
     * this engine and replaces it.
     */
    private PlayerEngine engine;
    SurfaceView surfaceView;
    PlayerEventListener eventListener;
    Context context;
    PlayData playData;
    AudioManager audioManager;
    /**
     * The position to restore after a quality switch; QualityChangeTask sets it, and it is applied
     * and cleared on engine status 3 or 8.
     */
    float seekPosition;

    String TAG = "PlayerController";

    public PlayerController(Context context) {
        this.context = context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setPlayData(PlayData playData) {
        this.playData = playData;
    }

	/**
	 * Returns the engine position; returns 0 before any engine exists.
	 */
	public float getCurrentPosition() {
		return engine == null ? 0 : engine.getCurrentPosition();
	}

	public long getDuration() {
		return engine == null ? 0 : engine.getDuration();
	}

	public int getBufferPercent() {
		return engine == null ? 0 : engine.getBufferPercent();
	}

	/**
	 * Seeks the engine to seconds; does nothing before an engine exists.
	 */
	public void seekTo(float seconds) {
		if (engine != null) {
			engine.seekTo(seconds);
		}
	}

	public void setSurfaceView(SurfaceView view) {
        this.surfaceView = view;
	}

	/**
	 * A local video is built from its paths and durs lists, any other from its URL; each engine
	 * gets a new Settings.
	 */
	private void startPlayer(Video video) {
    	Settings settings = new Settings(context);
        if (video.isLocalVideo()) {
        	engine = new PlayerImpl(video.paths, video.durs, settings);
        }else {
        	engine = new PlayerImpl(video.url, settings);
        }
        // The status listener is set before the surface, whose attach may already prepare the
        // player, so the first statuses (and a failed data source) reach onEvent.
        engine.setListener(this);
        engine.attachSurfaceView(surfaceView);
        engine.start();
    }

	public void changeQuality(String quality) {
		if (playData == null) {
			return;
		}
        // Choosing the current quality again returns early when there is no engine or the engine
        // is playing; a stopped engine falls through and is rebuilt, and an empty quality always
        // falls through.
        if(!TextUtils.isEmpty(quality) && quality.equals(playData.currQuailty)) {
        	if(engine == null || engine.isPlaying())
        		return;
        }

        // Only a quality that PlayData accepts stops the old engine and starts a new one on
        // currVideo.
        if (playData.changeQuality(quality)) {
            destroyVideo();
            startPlayer(playData.currVideo);
    	}
	}

	public void changeQualityLater(String quality) {
		Handler handler = new Handler();
		// Runs after 800 ms on the calling thread's Looper, through a Handler created per call.
		handler.postDelayed(new QualityChangeTask(this, quality), 800);
	}

    /** 已有视频列表时直接通知准备完成，否则先鉴权获取列表 */
    public void startPlayback() {
        if (playData == null) {
            Log.e(TAG,"config is not null");
            return;
        }
        // A preloaded list skips authentication: event 4 with 0 means ready, the same pair
        // VideoAuthHandler sends after a successful auth.
        if (playData.videos!=null&& playData.videos.size()>0) {
            notifyEvent(4,0);
        } else {
            if (TextUtils.isEmpty(playData.vid)) {
                notifyEvent(1);
            } else {
                VideoAuth.requestM3u8(playData.vid,context,new VideoAuthHandler(this));
            }
        }
    }

	public void release() {
    }

    public void setEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    private void seekToLastPosition() {
        Log.i(TAG, "seekToLastTime " + seekPosition);
        // Values at or below 0.1 count as no saved position; the value is cleared either way, so
        // it applies once.
        if (seekPosition > 0.1) {
            seekTo(seekPosition);
        }
        seekPosition = 0;
    }

    /** 将引擎状态转换为播放器事件 */
    @Override public void onEvent(int status,int arg1,int arg2) {
        Log.i(TAG, "onStatus " + status);
        switch (status) {
            case -3:
                notifyEvent(8);
                break;
            case -2:
                notifyEvent(6);
                break;
            case -1:
                notifyEvent(0);
                break;
            case 2:
                notifyEvent(2);
                break;
            case 3:
                seekToLastPosition();
                notifyEvent(3);
                break;
            case 8:
                seekToLastPosition();
                notifyEvent(10);
                break;
            case 17:
                notifyEvent(5);
                break;
            case 18:
                notifyEvent(7);
                break;
            default:
                Log.i(TAG,"onStatus not notify"+status);
                break;
        }
    }
	
	public void pausePlayer() {
        Log.d("PlayController", "pause");

        if (engine != null) {
            engine.pause();
        }
    }
	
	/**
	 * The stopped engine stays assigned, so getters and commands still reach it until
	 * changeQuality replaces it.
	 */
	public void destroyVideo() {
		Log.d("PlayController", "destoryVideo");
		if(engine != null) {
			engine.forceStop();
		}
	}

	public void pauseVideo() {
        Log.d("PlayController", "pause");
        if(engine != null) {
        	engine.pause();
        }
    }
	
	public void resumeVideo() {
        Log.d("PlayController", "resumeVideo");
        if(engine == null) {
        	Log.e("PlayController", "resumeVideo : player is null");
        	return;
        }
        engine.resume();
	}

	public int getVolumePercent() {
		if (audioManager == null) {
			return 0;
		}
		// Integer percent of the music stream, rounded up so that setVolume() gives back the same
		// step: volume 7 of 15 gives 47.
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return (100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + max - 1) / max;
	}

	public void setVolume(int level) {
		if (audioManager != null) {
			// Levels outside 0–100 are ignored; integer division rounds down, so 50 with a maximum
			// of 15 gives 750/100 = 7.
			if (level >= 0 && level <= 100) {

				int val = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level * val / 100, 0);
			}
		}
	}

	/**
	 * The last brightness level set or read from system settings, where -1 means not yet known.
	 */
	int brightness = -1; // 亮度

	public void setBrightness(Activity activity, int level) {
		// The level is stored even if it is out of range or the activity is null, and
		// getBrightness returns it afterwards.
		brightness = level;
		if (activity != null) {
			if (level >= 0 && level <= 255) {
				Window window = activity.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();

				// Window brightness is a 0–1 fraction: 128 gives about 0.502.
				params.screenBrightness = (float) level / 255.0F;
				window.setAttributes(params);
			}
		}
	}

	public int getBrightness(Activity activity) {
		// System settings are read only once; if the read fails, the default 255 is cached
		// instead.
		if (brightness == -1) {
			int level = 255;
			try {
				level = android.provider.Settings.System.getInt(
						activity.getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS);

			} catch (Exception e) {
				e.printStackTrace();
			}
			brightness = level;
		}
		return brightness;
	}

    /**
     * The varargs become the listener's arg array: notifyEvent(4, 0) passes {0} and notifyEvent(1)
     * passes an empty array.
     */
    void notifyEvent(int event,Object...others) {
        if (eventListener!=null) {
            eventListener.onEvent(event,others);
        }
    }

}
