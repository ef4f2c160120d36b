/*
 * Typed getters and setters over the application's default SharedPreferences, each looking up its
 * key from a string resource on every call. Booleans default to false when unset. The player
 * choice is stored as a string and parsed back into one of the PV_PLAYER__ constants.
 */
package com.belnelia.sdk.opentools.player.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.IntDef;

import com.belnelia.sdk.opentools.player.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Settings {
    private Context context;
    private SharedPreferences prefs;

    public static final int PV_PLAYER__Auto = 0;
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    public static final int PV_PLAYER__IjkMediaPlayer     = 2;

    public Settings(Context context) {
        // The application context outlives any activity passed in, so keeping it here holds no
        // activity alive.
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Reads false until something writes the key; none of the setters here write it.
     */
    public boolean getEnableBackgroundPlay() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return prefs.getBoolean(key, false);
    }

    @PlayerTye
    public int getPlayer() {
        String key = context.getString(R.string.pref_key_player);
        // Example: a stored "1" gives 1; an unset key yields "" and, like any other non-number,
        // lands in the catch.
        String pv = prefs.getString(key, "");
        try {
            return Integer.valueOf(pv).intValue();
        } catch (NumberFormatException e) {
            // Unset or unparsable values select IjkMediaPlayer, 2.
            return PV_PLAYER__IjkMediaPlayer;
        }
    }

    @PlayerTye
    public void setPlayerType(int playType) {
        String key = context.getString(R.string.pref_key_player);
        // Stored as a decimal string so getPlayer can parse it back; commit writes synchronously
        // on the calling thread and its result is ignored.
        prefs.edit().putString(key, playType + "").commit();
    }

    public boolean getUsingMediaCodec() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return prefs.getBoolean(key, false);
    }

    public void setUsingMediaCodec(boolean enable) {
        String key = context.getString(R.string.pref_key_using_media_codec);
        prefs.edit().putBoolean(key, enable).commit();
    }
    
    public boolean getUsingMediaCodecAutoRotate() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return prefs.getBoolean(key, false);
    }

    public void setUsingMediaCodecAutoRotate(boolean enable) {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        prefs.edit().putBoolean(key, enable).commit();
    }

    public boolean getUsingOpenSLES() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return prefs.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return prefs.getString(key, "");
    }

    public boolean getEnableNoView() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return prefs.getBoolean(key, false);
    }

    public boolean getEnableSurfaceView() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return prefs.getBoolean(key, false);
    }

    public boolean getEnableTextureView() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return prefs.getBoolean(key, false);
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return prefs.getBoolean(key, false);
    }

    public String getLastDirectory() {
        String key = context.getString(R.string.pref_key_last_directory);
        // Defaults to the root path when nothing has been saved.
        return prefs.getString(key, "/");
    }

    public void setLastDirectory(String path) {
        String key = context.getString(R.string.pref_key_last_directory);
        prefs.edit().putString(key, path).commit();
    }

    /**
     * Source-only lint marker restricting annotated ints to the Android and Ijk player values; it
     * has no effect at run time.
     */
    @IntDef({PV_PLAYER__AndroidMediaPlayer, PV_PLAYER__IjkMediaPlayer})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerTye {
    }
}
