/*
 * Holds one pending blur job for CacheImageLoader: its cache key, the bitmap to blur (which
 * tryNext replaces with the result) and, for jobs started by get, the listener and container to
 * notify.
 */
package com.ldf.elle.custom;

import android.graphics.Bitmap;

import com.a.a.a.u;
import com.a.a.a.v;

class BlurRequest  {
	final CacheImageLoader loader;
	public Bitmap bitmap;
	public String cachekey;
	public v listener;
	public u container;

	public BlurRequest(CacheImageLoader loader, String key, Bitmap bitmap) {
		this.loader = loader;
		this.cachekey = key;
		this.bitmap = bitmap;
	}
	public BlurRequest(CacheImageLoader loader, String key,Bitmap bitmap,v listener, u container) {
		this.loader = loader;
		this.cachekey = key;
		this.bitmap = bitmap;
		this.listener = listener;
		this.container = container;
	}
}
