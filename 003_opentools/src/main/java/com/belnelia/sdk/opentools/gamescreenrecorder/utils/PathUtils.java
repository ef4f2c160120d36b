/*
 * Builds file locations for recordings: a recorder folder under the RecorderStorage save path,
 * created on demand, millisecond-timestamped .mp4 names inside it, and a thumbnail path beside
 * each video.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import android.content.Context;

import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;

import java.io.File;

public class PathUtils
{

    private static String recordDir = "/examplecorp/cloud/recorder/";
    private static String TAG = PathUtils.class.getSimpleName();

    public PathUtils()
    {
    }

    /**
     * Returns dir whether or not mkdirs succeeds; an existing path is left alone.
     */
    protected static String ensureDir(String dir)
    {
        File file = new File(dir);
        if (!file.exists())
        {
            file.mkdirs();
        }
        return dir;
    }

    public static String getRecordDir(Context context)
    {
        return ensureDir(RecorderStorage.getSavePath(context) + recordDir);
    }

    public static String newVideoPath(Context context)
    {
        // The name is the current time in milliseconds plus .mp4, so two calls in the same
        // millisecond give the same path.
        return getRecordDir(context) + System.currentTimeMillis() + ".mp4";
    }

    public static String thumbPath(String videoPath)
    {
        // Appends .png to the full name, so clip.mp4 becomes clip.mp4.png.
        return videoPath + ".png";
    }
}
