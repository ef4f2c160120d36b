/*
 * Holds Bitmaps under String keys for a BitmapLruCache. LruCache drops the least recently used
 * entries once the summed sizes pass the constructor's limit.
 */
package com.belnelia.sdk.opentools.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

/**
 * Bitmap cache of a BitmapLruCache; entries count by their bytes against maxBytes.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
class ImageLruCache extends LruCache<String, Bitmap> {
		final BitmapLruCache owner;
		final VODPlayer player;

		ImageLruCache(BitmapLruCache owner, int maxBytes, VODPlayer player) {
			super(maxBytes);
			this.owner = owner;
			this.player = player;
		}

		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// LruCache adds this on put and subtracts it on removal, so an entry's size must stay
			// fixed while cached; a 100x100 ARGB_8888 bitmap has 400 row bytes and counts as
			// 40000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
