/*
 * Loads an image file into an ImageView off the main thread. doInBackground takes the view and
 * then the path, decodes a downscaled bitmap and posts it to the main thread through
 * ThumbnailUtils.mainHandler. Exceptions are printed and nothing is posted.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ImageLoadTask extends AsyncTask
{

    public ImageLoadTask()
    {
    }

    protected Void loadImageInBackground(Object params[])
    {
        try
        {
            ImageView imageView = (ImageView)params[0];
            String path = (String)params[1];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the sample size can be chosen before
            // any pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 200 || options.outHeight > 200)
            {
                // The larger integer ratio to 200, bumped to even when odd. Example: 1080x1920
                // gives 5 and 9, so 10; 150x250 gives 0 and 1, so 2.
                int factor = options.outWidth / 200;
                int heightFactor = options.outHeight / 200;
                int larger = factor;
                if (factor <= heightFactor)
                {
                    larger = heightFactor;
                }
                factor = larger;
                if (larger % 2 == 1)
                {
                    factor = larger + 1;
                }
                options.inSampleSize = factor;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Views may only be touched on the main thread, so the result is handed to
            // ImageSetRunnable there.
            ThumbnailUtils.mainHandler.post(new ImageSetRunnable(this, imageView, bitmap));
            return null;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    protected Object doInBackground(Object params[])
    {
        return loadImageInBackground(params);
    }
}
