/*
 * Stores the recorder's video list and settings as two JSON strings in the "gamerecorder"
 * preference file, each under a key ending in the app's package name. Videos sit in one JSON
 * object keyed by each video's time, and loadVideos keeps a process-wide cache that addVideo and
 * removeVideo update along with storage once it exists. Settings getters re-read storage on each
 * call and fall back to defaults, while each setter rewrites the whole settings object after
 * changing one key.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.storage;

import android.content.Context;
import android.os.Environment;

import com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.storage.SharePrefrenceHelper;
import com.belnelia.sdk.utils.JSONUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecorderStorage {
	/**
	 * Null until the first loadVideos. After that the same list is returned on every load, so
	 * later changes reach it only through addVideo or removeVideo.
	 */
	static LinkedList cachedVideos;

	private static String getVideoListKey(Context context) {
		return "videolist" + context.getPackageName();
	}
	
	private static String getSettingKey(Context context) {
		return "setting" + context.getPackageName();
	}
	
	private static JSONObject readVideoObject(Context context) {
		SharePrefrenceHelper helper = openPrefs(context);
		String jsonStr = helper.getString(getVideoListKey(context));
		return JSONUtils
				.parseJSONObjct(jsonStr, new JSONObject());
	}

	/**
	 * Builds the cache at most once and walks the keys from last to first, so the last stored key
	 * comes first. This matches addVideo, which puts new videos at the front. Entries the helpers
	 * return as null are skipped. With nothing stored, an empty list is cached and returned.
	 */
	public static List loadVideos(Context context) {
		if (cachedVideos == null) {
			JSONObject videoObject = readVideoObject(context);
			JSONArray keys = videoObject.names();
			cachedVideos = new LinkedList();
			if (keys == null || keys.length() == 0) {
				return cachedVideos;
			}

			for (int i = keys.length() - 1; i >= 0; i--) {
				String key = JSONUtils.getArrayString(keys, i, null);
				if (key != null) {
					JSONObject obj = JSONUtils.getJSONObject(videoObject, key,
							null);
					if (obj != null) {
						VideoInfo video = new VideoInfo().parseJSON(obj);
						cachedVideos.add(video);
					}
				}
			}
		}

		return cachedVideos;
	}

	private static SharePrefrenceHelper openPrefs(Context context) {
		SharePrefrenceHelper helper = new SharePrefrenceHelper(context);
		helper.open("gamerecorder");
		return helper;
	}

	/**
	 * Touches the cache only if loadVideos already built it, and skips a video the list already
	 * holds by equals. Because the time is the storage key, a video with the same time replaces
	 * the earlier entry.
	 */
	public static void addVideo(Context context, VideoInfo video) {

		if (cachedVideos != null) {
			if (cachedVideos.indexOf(video) == -1) {
				cachedVideos.addFirst(video);
			}
		}
		
		Log.i("SPRecorderStorage", "addVideo " + video.toJSON().toString());
		
		SharePrefrenceHelper helper = openPrefs(context);
		JSONObject jsonVideos = JSONUtils.parseJSONObjct(helper.getString(getVideoListKey(context)), new JSONObject());
		
		try {
			jsonVideos.put(String.valueOf(video.time), video.toJSON());
		}catch (Exception e) {
			e.printStackTrace();
		}
		helper.putString(getVideoListKey(context), jsonVideos.toString());
	}

	/**
	 * Drops the video from the cache if it is there and deletes the stored entry keyed by its
	 * time. Any exception is printed and the method returns normally.
	 */
	public static void removeVideo(Context context, VideoInfo video) {
		try {
			Log.i("SPRecorderStorage", "removeVideo" + video.toJSON().toString());
			if (cachedVideos != null) {
				if (cachedVideos.indexOf(video) != -1) {
					cachedVideos.remove(video);
				}
			}

			SharePrefrenceHelper helper = openPrefs(context);
			JSONObject jsonVideos = JSONUtils.parseJSONObjct(helper.getString(getVideoListKey(context)), new JSONObject());
			jsonVideos.remove(String.valueOf(video.time));
			
			helper.putString(getVideoListKey(context), jsonVideos.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Passes null as the fallback so callers can tell that no settings were saved; each getter
	 * below then returns its own default.
	 */
	public static JSONObject getSettings(Context context) {
		
		SharePrefrenceHelper helper = openPrefs(context);
		
		JSONObject settings = JSONUtils.parseJSONObjct(helper.getString(getSettingKey(context)), null);

		return settings;
	}
	
	/**
	 * A missing "qa" yields index -1 for ERecorderQuality.get. The saved value is the ordinal
	 * written by setQuality, so reordering the enum's constants changes what a saved index means.
	 */
	public static ERecorderQuality getQuality(Context context) {
		JSONObject settings = getSettings(context);
		
		if(settings == null) {
			return ERecorderQuality.defalutQa;
		}
		
		int qaIndex = JSONUtils.getInt(settings, "qa", -1);
		
		return ERecorderQuality.get(qaIndex);
	}
	
	/**
	 * Enabled both when no settings exist and when the "mic" key is absent.
	 */
	public static boolean isMicEnabled(Context context) {
		JSONObject settings = getSettings(context);
		if(settings == null) {
			return true;
		}
		
		return JSONUtils.getBoolean(settings, "mic", true);
	}
	
	public static boolean isWifiUploadEnabled(Context context) {
		JSONObject settings = getSettings(context);
		if(settings == null) {
			return true;
		}
		
		return JSONUtils.getBoolean(settings, "wifiupload", true);
	}
	
	/**
	 * Falls back to the external storage root's absolute path when no settings exist or "save" is
	 * absent.
	 */
	public static String getSavePath(Context context) {
		String defSave = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		
		JSONObject settings = getSettings(context);

		if(settings == null) {
			return defSave;
		}
		
		String save = JSONUtils.getString(settings, "save", defSave);
		
		return save;
	}
	
	/**
	 * Starts from the stored settings, or from an empty object, so values saved by the other
	 * setters survive; each setter below follows the same read-modify-write pattern.
	 */
	public static void setQuality(Context context, ERecorderQuality quality) {
		SharePrefrenceHelper helper = openPrefs(context);
		JSONObject settings = JSONUtils.parseJSONObjct(helper.getString(getSettingKey(context)), new JSONObject());
		
		try {
			settings.put("qa", quality.ordinal());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		helper.putString(getSettingKey(context), settings.toString());
	}
	
	public static void setMicEnabled(Context context, boolean mic) {
		SharePrefrenceHelper helper = openPrefs(context);
		JSONObject settings = JSONUtils.parseJSONObjct(helper.getString(getSettingKey(context)), new JSONObject());
		
		try {
			settings.put("mic", mic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		helper.putString(getSettingKey(context) , settings.toString());
	}
	
	public static void setWifiUploadEnabled(Context context, boolean wifiupload) {
		SharePrefrenceHelper helper = openPrefs(context);
		JSONObject settings = JSONUtils.parseJSONObjct(helper.getString(getSettingKey(context)), new JSONObject());
		
		try {
			settings.put("wifiupload", wifiupload);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		helper.putString(getSettingKey(context) , settings.toString());
	}
	
	public static void setSavePath(Context context, String path) {
		SharePrefrenceHelper helper = openPrefs(context);
		JSONObject settings = JSONUtils.parseJSONObjct(helper.getString(getSettingKey(context)), new JSONObject());
		
		try {
			settings.put("save", path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		helper.putString(getSettingKey(context) , settings.toString());
	}
	
}
