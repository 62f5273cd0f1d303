/*
 * Holds one gallery item view and caches its child views, looking each up by id on first request
 * and reusing it afterwards.
 */
package com.ldf.lamosel.gallery;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.lamosel.R;

public class GalleryWrapper {
	private View mBaseView;
	
	private ImageView mImageBackground;
	private ImageView mImageSrc;
	private TextView mCopyright;
	private ImageView mImageVideo;

	private WebView mWebView;
	
	public GalleryWrapper(View base) {
		mBaseView = base;
	}
	
	/**
	 * A null lookup is not cached, so the next call searches again.
	 */
	public ImageView getMImageBackground() {
		if(mImageBackground == null)
			mImageBackground = ((ImageView) mBaseView.findViewById(R.id.ImageViewBackground));
		return mImageBackground;
	}

	public TextView getMCopyright() {
		if(mCopyright == null)
			mCopyright = ((TextView) mBaseView.findViewById(R.id.copyright));
		return mCopyright;
	}

	public ImageView getMImageSrc() {
		if(mImageSrc == null)
			mImageSrc = ((ImageView) mBaseView.findViewById(R.id.ImageViewSrc));
		return mImageSrc;
	}

	public ImageView getMImageVideo() {
		if(mImageVideo == null)
			mImageVideo = ((ImageView) mBaseView.findViewById(R.id.ImageViewVideo));
		return mImageVideo;
	}
	
	public WebView getMWebView() {
		if(mWebView == null)
			mWebView = ((WebView) mBaseView.findViewById(R.id.lamosel_webview));
		return mWebView;
	}
}
