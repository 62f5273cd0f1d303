/*
 * Supplies grid cells, each a new 90 by 114 dp ImageView with a grey background that shows one
 * Image's thumbnail resized to that size.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.model.Image;
import com.ldf.lamosel.imageloader.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter{

	private Context mContext;
	private List<Image> mListImage;
	private RemoteImageLoader imageLoader;

	public GridAdapter(Context context, List<Image> listImage){
		this.mContext = context;
		this.mListImage = listImage;
		imageLoader = new RemoteImageLoader(mContext, false);
	}

	@Override
	public int getCount() {
		return mListImage.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the Image at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		// A fresh view is built on every call and convertView is never reused, so nothing from an
		// earlier cell carries over.
		imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// AbsListView.LayoutParams is the layout params type that a GridView expects for its
		// children.
		imageView.setLayoutParams(new AbsListView.LayoutParams(convertDipToPixel(90),convertDipToPixel(114)));
		imageView.setBackgroundColor(Color.parseColor("#989B97"));

		// A null Image leaves the cell as an empty grey box.
		if (mListImage.get(position) != null){
			String urlImage = DataManager.getResizeURL(mListImage.get(position).getThumb(), convertDipToPixel(90), convertDipToPixel(114));
			ImageLoader.getInstance().load(imageView, urlImage, true, false);
			imageLoader.loadImage(urlImage, imageView);
		}
		return imageView;
	}

	private int convertDipToPixel(float dip) {
		Resources r = mContext.getResources();
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics()) + 0.5f);
		return px;
	}

}
