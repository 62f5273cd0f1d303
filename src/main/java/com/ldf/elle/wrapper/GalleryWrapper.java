/*
 * Caches a gallery item's background and source ImageViews. Each is found by id in the item's root
 * on first request and reused afterwards.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;

import com.ldf.elle.view.R;

/**
* Wrapper for getting references to the ImageViews of a gallery item.
*/
public class GalleryWrapper {

	private View mBaseView;
	private ImageView mImageBackground;
	private ImageView mImageSrc;

	public GalleryWrapper(View base) {
		this.mBaseView = base;
	}

	public ImageView getMImageBackground() {

		if (mImageBackground == null) {
			mImageBackground = (ImageView) mBaseView.findViewById(R.id.ImageViewBackground);
		}
		return (mImageBackground);
	}
	
	public ImageView getMImageSrc() {

		if (mImageSrc == null) {
			mImageSrc = (ImageView) mBaseView.findViewById(R.id.ImageViewSrc);
		}
		return (mImageSrc);
	}
}
