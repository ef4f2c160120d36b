/*
 * Main-thread step of ImageLoadTask that sets the decoded bitmap on the target ImageView.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetRunnable
    implements Runnable
{

    final ImageLoadTask loader;
    final Bitmap bitmap;
    final ImageView imageView;

    ImageSetRunnable(ImageLoadTask loader, ImageView imageView, Bitmap bitmap)
    {
        this.loader = loader;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    public void run()
    {
        imageView.setImageBitmap(bitmap);
    }
}
