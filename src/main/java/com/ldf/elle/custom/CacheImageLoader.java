/*
 * Serves image keys containing "?custParam=blur" as blurred bitmaps that are produced on a
 * background thread. All other keys are handled by the superclass. get either queues a blur of an
 * unblurred bitmap already in memory or defers to the superclass. When the superclass delivers a
 * downloaded bitmap for a blur key, onGetImageSuccess stores the raw image under the key without
 * the marker and queues it for blurring. Each key is queued at most once at a time, tracked in
 * requestMapBlur. tryNext drains queueBlur on a worker thread, blurs through createScript and
 * posts results back through handlerBlur.
 */
package com.ldf.elle.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.a.a.a.n;
import com.a.a.a.u;
import com.a.a.a.v;
import com.android.volley.VolleyError;
import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.ldf.elle.manager.DataManager$LruBitmapCache;
import com.ldf.elle.master.CustomApp;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class CacheImageLoader extends n {
	private static String TAG = "ImageLoader";
	/**
	 * Set only while tryNext blurs and posts one request; it is already false again when tryNext
	 * polls for the next one.
	 */
	private boolean busyBlur;
	/**
	 * Created together with rs on the first createScript call and reused by every later blur.
	 */
	private ScriptIntrinsicBlur script;
	private RenderScript rs;
	private BlockingQueue<BlurRequest> queueBlur;
	private Thread threadBlur;
	/**
	 * new Handler() binds to the looper of the thread that builds the loader, so blur results are
	 * delivered on that thread.
	 */
	private Handler handlerBlur;
	static Context mContext;

	/**
	 * Keys whose blur is queued or running. Both enqueue paths skip a key found here, and the
	 * entry is removed only when the result is posted back.
	 */
	HashMap<String, BlurRequest> requestMapBlur;
	private final Cache mDiskCache;
	static DataManager$LruBitmapCache mMemoryCache;
	private static SparseArray<Drawable> listPlaceHolder;

	public CacheImageLoader(RequestQueue queue,
							DataManager$LruBitmapCache imageCache, Context ctx, long time, long time1) {
		super(queue, imageCache, time, time1);
		// These fields are static, so each new loader replaces the cache and context seen by the
		// static helpers and by every other instance.
		this.mMemoryCache = imageCache;
		this.listPlaceHolder = new SparseArray<Drawable>();
		mDiskCache = queue.getCache();
		mContext = ctx.getApplicationContext();
		queueBlur = new LinkedBlockingDeque<BlurRequest>();
		requestMapBlur = new HashMap<String, BlurRequest>();
		handlerBlur = new Handler();
	}

	/**
	 * Reads only the memory cache, under the key built with 0, 0, which is the same key that
	 * get(url, listener) and clearUrl use.
	 */
	public static Bitmap getBitmapCache(String Url) {
		return mMemoryCache.getBitmap(getCacheKey(Url, 0, 0));
	}

	public u get(String requestUrl, v imageListener) {
		return get(requestUrl, imageListener, 0, 0);
	}

	/**
	 * Fills view with the delivered bitmap and can fade it in from 0.5 to full opacity over 300
	 * ms. With needBoth, the sibling tagged "NORMALVIEW" also gets the memory-cache bitmap keyed
	 * by response.d() with the blur marker removed, and that sibling fades instead. Errors change
	 * nothing.
	 */
	public static v getImageListener(
			final ImageView view, final int defaultImageResId,
			final int errorImageResId, final boolean needBoth, final boolean animation) {
		return new v() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (view != null) {
				}
			}

			@Override
			public void onResponse(u response, boolean isImmediate) {
				if (view != null) {
					if (response.b() != null) {
						if (needBoth) {
							// needBoth requires view's parent to be a ViewGroup.
							ViewGroup parent = (ViewGroup) view
									.getParent();
							View viewNormal = parent
									.findViewWithTag("NORMALVIEW");
							if (viewNormal != null
									&& viewNormal instanceof ImageView) {
								ImageView imageViewNormal = (ImageView) viewNormal;
								imageViewNormal.setImageBitmap(mMemoryCache
										.getBitmap(response.d().replace("?custParam=blur", "")));
								if (animation) {
									AlphaAnimation anim = new AlphaAnimation(0.5f, 1f);
									anim.setDuration(300);
									viewNormal.startAnimation(anim);
								}
							}
						}
						view.setImageBitmap(response.b());
						if (animation && !needBoth) {
							AlphaAnimation anim = new AlphaAnimation(0.5f, 1f);
							anim.setDuration(300);
							view.startAnimation(anim);
						}
					} else if (defaultImageResId != 0) {
						setBackgroundDrawable(mContext, view, defaultImageResId);
					}
				}
			}
		};
	}

	/**
	 * Local blur path: for a blur key whose blurred bitmap is not cached, has no pending job, and
	 * whose unblurred bitmap for the same URL and size is cached, the cached image is blurred with
	 * no download. For example, "x.jpg?custParam=blur" reuses a cached "x.jpg". The container made
	 * here is filled later by tryNext. Every other case goes to the superclass.
	 */
	public u get(
			String requestUrl, v imageListener,
			int maxWidth, int maxHeight) {
		u key = null;
		String keyCache = getCacheKey(requestUrl, maxWidth, maxHeight);
		if (keyCache.contains("?custParam=blur")) {
			if (mMemoryCache.getBitmap(keyCache) == null) {
				if (requestMapBlur.get(keyCache) == null) {
					//Try create bitmap Blur form cache
					String keyCacheNormal = getCacheKey(requestUrl.replace("?custParam=blur", ""), maxWidth, maxHeight);
					Bitmap bitmap = mMemoryCache.getBitmap(keyCacheNormal);
					if (bitmap != null) {
						Bitmap sentBitmap = Bitmap.createBitmap(bitmap);
						key = new u(this, null, requestUrl, keyCache, imageListener);
						BlurRequest task = new BlurRequest(this, keyCache, sentBitmap, imageListener, key);
						// Registering before queueing makes a second get for this key take the
						// superclass path instead of queuing another blur.
						requestMapBlur.put(keyCache, task);
						queueBlur.add(task);
						launchThreadIfNeeded();
					} else {
						key = super.get(requestUrl, imageListener, maxWidth, maxHeight);
					}
				} else {
					key = super.get(requestUrl, imageListener, maxWidth, maxHeight);
				}
			} else {
				key = super.get(requestUrl, imageListener, maxWidth, maxHeight);
			}
		} else {
			key = super.get(requestUrl, imageListener, maxWidth, maxHeight);
		}
		return key;
	}

	/**
	 * Starts a worker only when none exists or the previous one has ended. A running worker keeps
	 * polling through tryNext until the queue is empty.
	 */
	private void launchThreadIfNeeded() {
		if (threadBlur == null || !threadBlur.isAlive()) {
			// Start the blur worker thread
			threadBlur = new Thread(new Runnable() {
				@Override
				public void run() {
					tryNext();
				}
			}
			);
			threadBlur.start();
		}
	}

	/**
	 * Clears an ImageView's image first so the background shows. Each id is loaded once into
	 * listPlaceHolder, so every view asking for that id gets the same Drawable instance. Does
	 * nothing for id 0, a null view or a null context.
	 */
	public static void setBackgroundDrawable(Context ctx, View viewSrc, int id) {
		if (CacheImageLoader.listPlaceHolder == null) {
			CacheImageLoader.listPlaceHolder = new SparseArray<Drawable>();
		}
		if (id != 0 && viewSrc != null && ctx != null) {
			if (viewSrc instanceof ImageView) {
				ImageView imageViewSrc = (ImageView) viewSrc;
				imageViewSrc.setImageDrawable(null);
			}
			Drawable drawable = CacheImageLoader.listPlaceHolder.get(id);
			if (drawable == null) {
				// Context.getDrawable exists from API 21; earlier releases load through Resources.
				if (android.os.Build.VERSION.SDK_INT >= 21) {
					drawable = ctx.getDrawable(id);
				} else {
					drawable = ctx.getResources().getDrawable(id);
				}
				CacheImageLoader.listPlaceHolder.put(id, drawable);
			}

			// View.setBackground exists from Jelly Bean; older releases use setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				viewSrc.setBackground(CacheImageLoader.listPlaceHolder.get(id));
			} else {
				viewSrc.setBackgroundDrawable(CacheImageLoader.listPlaceHolder.get(id));

			}
		}
	}


	/**
	 * Clears both the shared memory cache and the request queue's disk cache.
	 */
	public void clearAll() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
		if (mDiskCache != null) {
			mDiskCache.clear();
		}
	}

	/**
	 * Removes only the memory entry under the 0, 0 key; the disk cache and entries for other sizes
	 * are kept.
	 */
	public void clearUrl(String Url) {
		if (mMemoryCache != null) {
			mMemoryCache.remove(getCacheKey(Url, 0, 0));
		}
	}

	/**
	 * Runs on the worker thread. It polls one request, blurs it there, posts delivery to
	 * handlerBlur and then calls itself again, so the thread ends once poll finds the queue empty.
	 * Each request handled adds one level of recursion.
	 */
	final void tryNext() {
		if (!busyBlur && queueBlur != null) {
			final BlurRequest request = queueBlur.poll();
			if (request != null) {
				busyBlur = true;
				// The source bitmap is replaced by the result, which is null if createScript
				// threw.
				request.bitmap = createScript(request.bitmap);
				handlerBlur.post(new Runnable() {
					@Override
					public void run() {
						// Runs on handlerBlur's thread. Requests queued by onGetImageSuccess have
						// no listener or container, so only the cache step below applies to them.
						requestMapBlur.remove(request.cachekey);
						if (request.listener != null && request.container != null) {
							request.container.a(request.bitmap);
							request.listener.onResponse(request.container, false);
						}
						// Bypass the blur handling of this class, the bitmap is already blurred
						if (request.bitmap != null) {
							// Calling the override instead would find the key already gone from
							// requestMapBlur and queue the blurred bitmap for another pass.
							CacheImageLoader.super.onGetImageSuccess(request.cachekey, request.bitmap);
						} else {
							CacheImageLoader.super.onGetImageError(request.cachekey, new VolleyError("Blur Pb"));
						}
					}
				}
				);
				// Cleared right after posting, so the next blur starts without waiting for the
				// previous delivery.
				busyBlur = false;
				tryNext();// Y a-t-il une autre requete à executer ?
			}
		}
	}

	/**
	 * Point-samples every tenth pixel in each direction into a new ARGB_8888 bitmap of at least
	 * 1x1, then blurs it in place with radius 20. For example, 1080x720 becomes 108x72 and 5x5
	 * becomes 1x1. Synchronized because rs and script are shared. Returns the small unblurred
	 * bitmap if RenderScript setup throws, and null if anything else throws, including on a null
	 * input.
	 */
	public synchronized Bitmap createScript(Bitmap bitmap) {
		Bitmap scaledBitmap = null;
		try {
			long startTime = System.currentTimeMillis();
			scaledBitmap = Bitmap.createBitmap(Math.max(1, bitmap.getWidth() / 10), Math.max(1, bitmap.getHeight() / 10), Bitmap.Config.ARGB_8888);
			for (int i = 0; i < scaledBitmap.getWidth(); i++) {
				for (int j = 0; j < scaledBitmap.getHeight(); j++) {
					scaledBitmap.setPixel(i, j, bitmap.getPixel(((i * 10) < bitmap.getWidth()) ? (i * 10) : (bitmap.getWidth() - 1), ((j * 10) < bitmap.getHeight()) ? (j * 10) : (bitmap.getHeight() - 1)));
				}
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			}
			if(rs==null){
				try{
					rs = android.support.v8.renderscript.RenderScript.create(mContext);
					script = android.support.v8.renderscript.ScriptIntrinsicBlur.create(rs, android.support.v8.renderscript.Element.U8_4(rs));
				}catch(Exception e){
					CustomApp.log(TAG,"Error init Blur",Log.ERROR);
					return scaledBitmap;
				}
			}
			// The output allocation takes the input's type and is copied back over scaledBitmap,
			// so the returned bitmap is the downsampled one itself.
			final android.support.v8.renderscript.Allocation input = android.support.v8.renderscript.Allocation.createFromBitmap(rs, scaledBitmap);
			final android.support.v8.renderscript.Allocation output = android.support.v8.renderscript.Allocation.createTyped(rs, input.getType());
			script.setRadius(20);
			script.setInput(input);
			script.forEach(output);
			output.copyTo(scaledBitmap);
			CustomApp.log(TAG,"Blur TIMING = "+(System.currentTimeMillis()-startTime));
		} catch (Exception e) {
			scaledBitmap = null;
		}
		return scaledBitmap;
	}

	/**
	 * A downloaded bitmap for a blur key is queued for blurring unless a job is pending. The raw
	 * image goes to the superclass under the key with the marker removed, so a key containing
	 * "x.jpg?custParam=blur" is stored as "x.jpg"; the blurred result follows from tryNext. Null
	 * bitmaps and other keys pass straight through.
	 */
	@Override
	protected void onGetImageSuccess(String cacheKey, Bitmap response) {
		if (response != null && cacheKey.contains("?custParam=blur")) {
			if (requestMapBlur.get(cacheKey) == null) {
				BlurRequest task = new BlurRequest(this, cacheKey, response);
				requestMapBlur.put(cacheKey, task);
				queueBlur.add(task);
				launchThreadIfNeeded();
			}
			super.onGetImageSuccess(cacheKey.replace("?custParam=blur", ""), response);
		}
		else {
			super.onGetImageSuccess(cacheKey, response);
		}
	}

}
