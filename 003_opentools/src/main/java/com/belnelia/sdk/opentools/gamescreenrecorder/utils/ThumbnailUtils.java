/*
 * Image helpers for recorded clips: extracting a frame from a video, writing a bitmap to disk as
 * PNG, and starting an asynchronous thumbnail load into an ImageView. ImageLoadTask posts its
 * decoded bitmaps to the UI thread through the shared mainHandler. Retriever and I/O failures are
 * printed rather than thrown.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belnelia.sdk.platformtools.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailUtils
{

    /**
     * Bound to the main looper, so the runnables posted to it run on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThumbnailUtils()
    {
    }

    public static Bitmap extractFrame(String videoPath)
    {
        // Stays null if the source cannot be opened or yields no frame; generateThumb then skips
        // the thumbnail.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Released in finally so the retriever is freed on success and failure alike;
                // errors from release itself are only printed.
                retriever.release();
            }
            catch (IOException | RuntimeException e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void loadThumbnail(ImageView imageView, String path)
    {
        // Null views and empty paths are ignored without starting a task.
        if (imageView != null && !TextUtils.isEmpty(path))
        {
            (new ImageLoadTask()).execute(new Object[] {
                imageView, path
            });
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path)
    {
        try
        {
            File file = new File(path);
            // createNewFile does nothing if the file exists; the stream then truncates and
            // overwrites it.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // Closed in finally so the file handle is released even if compress or flush
                // throws.
                out.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e("", "saveBitmap error:" + e);
        }
    }
}
