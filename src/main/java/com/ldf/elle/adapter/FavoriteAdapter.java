/*
 * Shows favorite articles as item_favorite rows with a title, a rubric icon, a date and a
 * thumbnail. The adapter holds the given list by reference; setmListArticle swaps in another list
 * and redraws, and getView recycles rows through their ArticleWrapper tags. Unlike ArticleAdapter,
 * it keeps no read flags and no ad rows.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.view.R;
import com.ldf.elle.wrapper.ArticleWrapper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

	/**
	 * The caller's list itself, not a copy, so changes to it show after the next
	 * notifyDataSetChanged.
	 */
	private List<GlobalArticle> mListArticle;
	private ArticleWrapper wrapper = null;
	private RemoteImageLoader imageLoader;
	private Context mContext;
	private Date mPubDate;
	private LayoutInflater inflater;
	private String mDateArticle = "";
	private final static SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
	private final static SimpleDateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");


	public FavoriteAdapter(Context context, List<GlobalArticle> listArticle) {
		inflater = LayoutInflater.from(context);
		mListArticle = listArticle;
		mContext = context;
		imageLoader = new RemoteImageLoader(mContext, false);
	}

	public void setmListArticle(List<GlobalArticle> mListArticle) {
		this.mListArticle = mListArticle;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			row = inflater.inflate(R.layout.item_favorite, null);
			wrapper = new ArticleWrapper(row);
			row.setTag(wrapper);
		}
		else
			wrapper = (ArticleWrapper) row.getTag();

		wrapper.getMTitle().setText(mListArticle.get(position).getName());

		try {
			// Resolve the rubric's drawable by name through reflection
			int index = MappingManager.listImageMapping.get(mListArticle.get(position).getRubrikName());
			String resourceName = MappingManager.listImage.get(index);
			Class<R.drawable> dr = R.drawable.class;
			Field field = dr.getField(resourceName);
			int resID = field.getInt(null);
			wrapper.getMImageRubrik().setImageResource(resID);
		} catch (Exception e) {
			Log.i(this.getClass().getName(),"Error listImageMapping "+e.getMessage());
		}


		if (!"".equals(mListArticle.get(position).getPublicationDate())) {
			// Seconds since the epoch times 1000 gives milliseconds, so "1400000000" becomes
			// 1400000000000. An empty string skips the date entirely.
			mPubDate = new Date(Long.valueOf(mListArticle.get(position).getPublicationDate())*1000);
			// Articles from today show only the time, such as 14:05; older ones show the full
			// date.
			if (isToday(mPubDate))
				mDateArticle = formatToday.format(mPubDate);
			else
				mDateArticle = formatOld.format(mPubDate);
			wrapper.getMDate().setText("| "+mDateArticle+" |");
		}

		if(!"".equals(mListArticle.get(position).getPortraitImage().getThumb())){
			// The thumbnail is fetched at the pixel size of a 55 by 70 dp box.
			String urlImage = DataManager.getResizeURL(mListArticle.get(position).getPortraitImage().getThumb(), convertDipToPixel(55), convertDipToPixel(70));
			imageLoader.loadImage(urlImage, wrapper.getMImageArticle());
		}

		return row;
	}

	private int convertDipToPixel(float dip) {
		Resources r = mContext.getResources();
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics()) + 0.5f);
		return px;
	}

	private static boolean isToday( Date date ) {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		Calendar otherday = Calendar.getInstance();
		otherday.setTime(date);

		// True only on the same calendar day in the default time zone, not for any date within the
		// last 24 hours.
		return otherday.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& otherday.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& otherday.get(Calendar.DATE) == today.get(Calendar.DATE);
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




}
