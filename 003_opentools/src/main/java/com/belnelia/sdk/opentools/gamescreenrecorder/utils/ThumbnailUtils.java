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
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThumbnailUtils()
    {
    }

    /**
     * Returns one frame of the video, or null if the file can't be read.
     */
    public static Bitmap extractFrame(String s)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
        try
        {
            mediametadataretriever.setDataSource(s);
            bitmap = mediametadataretriever.getFrameAtTime();
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            illegalargumentexception.printStackTrace();
        }
        catch (RuntimeException runtimeexception)
        {
            runtimeexception.printStackTrace();
        }
        finally
        {
            // The retriever is released on every path, and a failure while releasing is only
            // logged.
            try
            {
                mediametadataretriever.release();
            }
            catch (IOException | RuntimeException runtimeexception1)
            {
                runtimeexception1.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * A null view or empty path does nothing. Otherwise decoding runs off the UI thread.
     */
    public static void loadThumbnail(ImageView imageview, String s)
    {
        if (imageview != null && !TextUtils.isEmpty(s))
        {
            (new ImageLoadTask()).execute(new Object[] {
                imageview, s
            });
        }
    }

    /**
     * Writes the bitmap as PNG. PNG ignores the quality value. Errors are logged and not thrown,
     * so callers can't tell the save failed.
     */
    public static void saveBitmap(Bitmap bitmap, String s)
    {
        try
        {
            File file = new File(s);
            // An existing file is fine here; the output stream overwrites it.
            file.createNewFile();
            FileOutputStream fileoutputstream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
                fileoutputstream.flush();
            } finally {
                fileoutputstream.close();
            }
            return;
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            Log.e("", "saveBitmap error:" + ioexception);
        }
    }
}
