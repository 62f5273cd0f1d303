/*
 * Supplies cover-flow items, each an item_coverflow row sized 133 by 193 dp that shows the
 * article's master image resized to those pixels. Rows are recycled through their CoverflowWrapper
 * tags, and getScale gives an item's shrink factor from its distance to the center.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.view.R;
import com.ldf.elle.wrapper.CoverflowWrapper;

import java.util.List;

public class CoverFlowAdapter extends BaseAdapter {
	
	private List<GlobalArticle> mListArticle;
	private Context mContext;
	private CoverflowWrapper wrapper = null;
	private RemoteImageLoader imageLoader;
	private LayoutInflater inflater;
	
	
	public CoverFlowAdapter(Context context, List<GlobalArticle> listArticle) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		mListArticle = listArticle;
		imageLoader = new RemoteImageLoader(mContext, false);
	}

	@Override
	public int getCount() {
		return mListArticle.size();
	}

	@Override
	public GlobalArticle getItem(int position) {
		return mListArticle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			row = inflater.inflate(R.layout.item_coverflow, null);
			wrapper = new CoverflowWrapper(row);
			row.setTag(wrapper);
		}
		else
			wrapper = (CoverflowWrapper) row.getTag();
		
		// Layout params are set on every call, so a recycled row is sized the same way as a new
		// one.
		wrapper.getMRelative().setLayoutParams(new Gallery.LayoutParams(convertDipToPixel(133), convertDipToPixel(193)));
		// An empty image source skips the load, leaving whatever the recycled row last showed.
		if(!"".equals(mListArticle.get(position).getMasterImage().getSrc())){				
			String urlImage = DataManager.getResizeURL(mListArticle.get(position).getMasterImage().getSrc(), convertDipToPixel(133), convertDipToPixel(193));
			imageLoader.loadImage(urlImage, wrapper.getMImageArticle());
		}
		
		return row;
	}

	/**
	 * Halves the scale for each step away from the center: offset 0 gives 1, offset 1 or -1 gives
	 * 0.5, and offset 2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
	
	private int convertDipToPixel(float dip) {
		Resources r = mContext.getResources();
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics()) + 0.5f);
		return px;
	}

	
}
