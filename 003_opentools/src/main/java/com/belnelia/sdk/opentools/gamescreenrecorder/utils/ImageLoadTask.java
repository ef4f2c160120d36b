package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes an image file at thumbnail size. Parameters are {ImageView, String path}.
 */
public class ImageLoadTask extends AsyncTask
{

    public ImageLoadTask()
    {
    }

    protected Void loadImageInBackground(Object aobj[])
    {
        try
        {
            ImageView imageview = (ImageView)aobj[0];
            String s = (String)aobj[1];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, so the full image is never loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(s, options);
            // Factor is the larger of width/200 and height/200, rounded up to even. 1000x600 gives
            // max(5,3)=5, so 6. 250x100 gives 1, so 2.
            if (options.outWidth > 200 || options.outHeight > 200)
            {
                int j = options.outWidth / 200;
                int k = options.outHeight / 200;
                int i = j;
                if (j <= k)
                {
                    i = k;
                }
                j = i;
                if (i % 2 == 1)
                {
                    j = i + 1;
                }
                options.inSampleSize = j;
            }
            options.inJustDecodeBounds = false;
            // Decoding may give null, which clears the view once posted.
            Bitmap bitmap = BitmapFactory.decodeFile(s, options);
            // The view must be touched on the UI thread, so the result goes through the main
            // handler.
            ThumbnailUtils.mainHandler.post(new ImageSetRunnable(this, imageview, bitmap));
            return null;
        }
        catch (Exception exception)
        {
            // Any failure, including bad parameter types, is swallowed and leaves the view as it
            // was.
            exception.printStackTrace();
        }
        return null;
    }

    protected Object doInBackground(Object aobj[])
    {
        return loadImageInBackground(aobj);
    }
}
