/*
 * Holds one ad view and a loading flag that callers set; isLoaded only reports whether a view has
 * been assigned, not whether an ad has finished loading.
 */
package com.ldf.elle.dao;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class PubItem {
	private PublisherAdView adView;

	private boolean isLoading;

	public PubItem(PublisherAdView _spotview) {
		super();
		adView = _spotview;
	}

	public PublisherAdView getAdView() {
		return adView;
	}

	public boolean isLoaded() {
		return adView != null;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setAdview(PublisherAdView view) {
		adView = view;
	}

	public void setIsLoading(boolean _isLoading) {
		isLoading = _isLoading;
	}
}
