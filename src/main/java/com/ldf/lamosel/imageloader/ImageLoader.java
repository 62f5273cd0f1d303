/*
 * Both load overloads build a Glide request and pass it to start, which sets the disk cache
 * strategy and the animation and then loads into the view. The overload with an activity binds the
 * request to that activity, or falls back to the view when the activity is null or finishing.
 */
package com.ldf.lamosel.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;

/**
 * Loads a remote image into an ImageView, through Glide (served). cache keeps the image in the
 * disk cache; fade cross-fades it in. The activity, when given, ties the load to its life.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void load(ImageView view, String url, boolean cache, boolean fade) {
		start(Glide.with(view).load(url), view, cache, fade);
	}

	public void load(ImageView view, String url, boolean cache, boolean fade, Activity activity) {
		if (activity == null || activity.isFinishing()) {
			load(view, url, cache, fade);
			return;
		}
		start(Glide.with(activity).load(url), view, cache, fade);
	}

	private void start(RequestBuilder<Drawable> request, ImageView view, boolean cache, boolean fade) {
		// Each builder call returns the request to use next, hence the reassignments; NONE keeps
		// nothing on disk.
		request = request.diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
		if (fade) request = request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
		else request = request.dontAnimate();
		request.into(view);
	}
}
