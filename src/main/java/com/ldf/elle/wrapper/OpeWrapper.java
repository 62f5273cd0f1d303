/*
 * Holds a view and lazily finds and caches its ImageViewBackground child on first request.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;

import com.ldf.elle.view.R;

/**
* Wrapper for getting a reference to the background ImageView.
*/
public class OpeWrapper {

	private View mBaseView;
	private ImageView mImageBackground;

	public OpeWrapper(View base) {
		this.mBaseView = base;
	}

	public ImageView getMImageViewBackground() {

		if (mImageBackground == null) {
			mImageBackground = (ImageView) mBaseView.findViewById(R.id.ImageViewBackground);
		}
		return (mImageBackground);
	}
}
