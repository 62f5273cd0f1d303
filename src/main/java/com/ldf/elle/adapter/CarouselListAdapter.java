/*
 * Supplies fixed-size ImageViews for a Gallery, one per Image, and loads each image's thumbnail
 * resized to the view's pixel size. Views passed back as convertView are reused rather than
 * rebuilt.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.model.Image;

import java.util.List;

public class CarouselListAdapter extends BaseAdapter {

	private List<Image> mListImages;
	private Context mContext;
	private RemoteImageLoader imageLoader;

	public CarouselListAdapter(Context context, List<Image> listImage) {
		mListImages = listImage;
		mContext = context;
		imageLoader = new RemoteImageLoader(mContext, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		// A new view gets its scale type, its 90 by 114 dp size and its grey background once; a
		// recycled view already has them.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new Gallery.LayoutParams(convertDipToPixel(90),convertDipToPixel(114)));
			imageView.setBackgroundColor(Color.parseColor("#989B97"));
		}
		else
			imageView = (ImageView) convertView;
		// A null Image skips loading, so a recycled view keeps the picture it last showed.
		if (mListImages.get(position) != null){
			String urlImage = DataManager.getResizeURL(mListImages.get(position).getThumb(), convertDipToPixel(90), convertDipToPixel(114));
			imageLoader.loadImage(urlImage, imageView);
		}
		return imageView;
	}

	@Override
	public int getCount() {
		return mListImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mListImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Same as getItem but typed as Image, so callers need no cast.
	 */
	public Image getItemAtPosition(int position) {
		return mListImages.get(position);
	}

	private int convertDipToPixel(float dip) {
		Resources r = mContext.getResources();
		// Rounds to the nearest pixel: at density 2, 90 dp becomes 180.5 and then 180.
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics()) + 0.5f);
		return px;
	}

}
