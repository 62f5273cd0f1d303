/*
 * Caches a coverflow item's image and container views. Each is looked up lazily by id in the
 * item's root view on first access and kept for later calls.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ldf.elle.view.R;

/**
* Wrapper for getting references to the ImageView and RelativeLayout of a coverflow item.
*/
public class CoverflowWrapper {

	private View mBaseView;
	private ImageView mImageArticle;
	private RelativeLayout mRelative;

	public CoverflowWrapper(View base) {
		this.mBaseView = base;
	}

	public ImageView getMImageArticle() {

		// The article image is the view with id ImageViewSrc.
		if (mImageArticle == null) {
			mImageArticle = (ImageView) mBaseView.findViewById(R.id.ImageViewSrc);
		}
		return (mImageArticle);
	}
	
	public RelativeLayout getMRelative() {

		if (mRelative == null) {
			mRelative = (RelativeLayout) mBaseView.findViewById(R.id.RelativeCover);
		}
		return (mRelative);
	}
}
