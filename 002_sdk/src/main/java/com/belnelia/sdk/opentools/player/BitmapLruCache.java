/*
 * Adapts an Android LruCache to Volley's ImageLoader.ImageCache, so the image loader finds and
 * stores decoded bitmaps by URL. Both lookups and stores go straight to one cache, which is built
 * once for the owning player.
 */
package com.belnelia.sdk.opentools.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存
 * @see BitmapLruCache#getBitmap(String)
 * @see BitmapLruCache#putBitmap(String,Bitmap)
 */
public class BitmapLruCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> cache; 
		final VODPlayer player;
		
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		public BitmapLruCache(VODPlayer player) { 
			this.player = player;
			// The capacity is 10 * 1024 * 1024 = 10485760; ImageLruCache's own sizing decides what
			// that budget counts.
			this.cache = new ImageLruCache(this, 10 * 1024 * 1024, player); 
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override 
	    public Bitmap getBitmap(String url) { return cache.get(url); } 

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override 
		public void putBitmap(String url, Bitmap bitmap) { cache.put(url, bitmap); } 
	}
