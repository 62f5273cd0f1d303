/*
 * Feeds a list view with three kinds of row: article rows, rows for Ope items, and an AdView shown
 * as its own row. An optional AdView is placed at index 0 ahead of the articles. getItemViewType
 * picks the row kind from each item's class, and getView inflates or recycles the matching layout.
 * Read flags are indexed by position, not by article, so initReadArticle must rebuild them
 * whenever the list is replaced.
 */
package com.ldf.elle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.google.android.gms.ads.AdView;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.NativeAd;
import com.ldf.elle.model.Ope;
import com.ldf.elle.view.R;
import com.ldf.elle.wrapper.ArticleWrapper;
import com.ldf.elle.wrapper.OpeWrapper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {

	public final static String PREFS_NAME = "ReadPrefsFile";
	public static final int TYPE_DATA 	= 0;
	public static final int TYPE_OPE 	= 1;
	public static final int TYPE_PUB 	= 2;

	/**
	 * Holds GlobalArticle items plus an optional leading AdView, so it is typed as Object and each
	 * entry is checked by class before use.
	 */
	private List<Object> mListArticle;
	/**
	 * True at a position when that article's node id is stored as true in ReadPrefsFile.
	 */
	private SparseBooleanArray mCheckStates;
	private ArticleWrapper wrapperData = null;
	private OpeWrapper wrapperOpe = null;
	private Context mContext;
	private Date mPubDate;
	private RemoteImageLoader imageLoader;
	private LayoutInflater inflater;
	private String mDateArticle = "";
	private final static SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
	private final static SimpleDateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");

	public ArticleAdapter(Context context, List<GlobalArticle> listArticle) {
		inflater = LayoutInflater.from(context);
		mListArticle = new ArrayList<Object>(listArticle);
		mContext = context;
		imageLoader = new RemoteImageLoader(mContext, false);
		initReadArticle();
	}

	public ArticleAdapter(Context context, List<GlobalArticle> listArticle, AdView opeSpe, Activity act) {
		inflater = LayoutInflater.from(context);
		List<Object> temp = new ArrayList<Object>();
		if (opeSpe != null)
			temp.add(opeSpe);
		temp.addAll(listArticle);
		mContext = context;
		imageLoader = new RemoteImageLoader(mContext, false);
		mListArticle = temp;
		initReadArticle();
	}

	/**
	 * Rebuilds the read flags before notifyDataSetChanged, so redrawn rows index a mCheckStates
	 * that matches the new list.
	 */
	public void setmListArticle(List<GlobalArticle> listArticle, AdView opeSpe) {
		List<Object> temp = new ArrayList<Object>();
		if (opeSpe != null)
			temp.add(opeSpe);
		temp.addAll(listArticle);
		mListArticle = temp;
		initReadArticle();
		notifyDataSetChanged();
	}

	public void initReadArticle() {
		int temp = mListArticle.size();
		mCheckStates = new SparseBooleanArray(temp);
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
				0);

		boolean boolTemp = false;
		for (int i = 0; i < temp; i++) {
			boolTemp = false;
			// Entries other than GlobalArticle, such as the leading AdView, are marked unread.
			if(mListArticle.get(i) instanceof GlobalArticle)
				boolTemp = settings.getBoolean(((GlobalArticle)mListArticle.get(i)).getNodeId(),false);
			mCheckStates.put(i, boolTemp);
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		int type = getItemViewType(position);

		switch (type) {
		case TYPE_DATA:
			if (row == null) {
				row = inflater.inflate(R.layout.item_article, null);
				wrapperData = new ArticleWrapper(row);
				row.setTag(wrapperData);
			} else
				wrapperData = (ArticleWrapper) row.getTag();

			GlobalArticle article = (GlobalArticle) mListArticle.get(position);
			wrapperData.getMTitle().setText(article.getName());
			if (!"".equals(article.getPublicationDate())) {
				// The publication date is a string of seconds since the epoch, scaled to
				// milliseconds: "1400000000" becomes 1400000000000. An empty string skips the
				// date, leaving the date text as the recycled row had it.
				mPubDate = new Date(Long.valueOf(article.getPublicationDate())*1000);
				if (isToday(mPubDate))
					mDateArticle = formatToday.format(mPubDate);
				else
					mDateArticle = formatOld.format(mPubDate);
				wrapperData.getMDate().setText("| "+mDateArticle+" |");
			}

			// Both branches set the background and both visibilities, because a recycled row may
			// last have shown the other kind of article.
			if (article instanceof NativeAd){
				
				wrapperData.getMBackgroundNative().setBackgroundResource(R.color.rosenative);
				wrapperData.getMTextRubrik().setText(((NativeAd)article).getTxtNative());
				wrapperData.getMTextRubrik().setVisibility(View.VISIBLE);
				wrapperData.getMImageRubrik().setVisibility(View.GONE);
			}else{
				wrapperData.getMBackgroundNative().setBackgroundResource(com.ldf.lamosel.R.color.white);
				try {
					// Resolve the rubric's drawable by name through reflection
					int index = MappingManager.listImageMapping.get(article.getRubrikName());
					String resourceName = MappingManager.listImage.get(index);
					Class<R.drawable> dr = R.drawable.class;
					Field field = dr.getField(resourceName);
					int resID = field.getInt(null);
					wrapperData.getMImageRubrik().setImageResource(resID);
				} catch (Exception e) {
					Log.i(this.getClass().getName(),"Error listImageMapping "+e.getMessage());
				}				
				wrapperData.getMTextRubrik().setVisibility(View.GONE);
				wrapperData.getMImageRubrik().setVisibility(View.VISIBLE);
			}
			// The flag is looked up by position and drawn as the selected state.
			wrapperData.getMImageViewBackground().setSelected(mCheckStates.get(position));
			if(!"".equals(article.getPortraitImage().getThumb())){				
				String urlImage = DataManager.getResizeURL(article.getPortraitImage().getThumb(), convertDipToPixel(55), convertDipToPixel(70));
				imageLoader.loadImage(urlImage, wrapperData.getMImageArticle());
			}

			break;

		case TYPE_OPE:
			if (row == null) {
				row = inflater.inflate(R.layout.item_ope, null);
				wrapperOpe = new OpeWrapper(row);
				row.setTag(wrapperOpe);
			} else
				wrapperOpe = (OpeWrapper) row.getTag();

			Ope ope = (Ope)mListArticle.get(position);
			// Created on every call, with its flag set to true, unlike the shared loader.
			RemoteImageLoader imageLoaderSpe = new RemoteImageLoader(mContext, true);
			imageLoaderSpe.loadImage(ope.getI640x166(), wrapperOpe.getMImageViewBackground());
			break;
			
		case TYPE_PUB:
			// The AdView itself is the row; convertView is ignored.
			row = (AdView) mListArticle.get(position);				
			break;
		}

		return row;
	}

	private int convertDipToPixel(float dip) {
		Resources r = mContext.getResources();
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 55 dp gives
		// 82.5 + 0.5, so 83.
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, r.getDisplayMetrics()) + 0.5f);
		return px;
	}

	@Override
	public int getItemViewType(int position) {
		// An AdView gives TYPE_PUB and an Ope gives TYPE_OPE; anything else is treated as a
		// GlobalArticle, and getView casts on this choice.
		return ((mListArticle.get(position) instanceof AdView) ? TYPE_PUB :
			((mListArticle.get(position) instanceof Ope) ? TYPE_OPE : TYPE_DATA));
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three type constants, so that the list recycles rows only into views of
		// the same kind.
		return 3;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	private static boolean isToday( Date date ) {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		Calendar otherday = Calendar.getInstance();
		otherday.setTime(date);

		// Compares year, month and day of month in the default time zone, so a date counts as
		// today only on the same calendar day, not within the last 24 hours.
		return otherday.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& otherday.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& otherday.get(Calendar.DATE) == today.get(Calendar.DATE);
	}

	@Override
	public int getCount() {
		return mListArticle.size();
	}

	@Override
	public Object getItem(int position) {
		return mListArticle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
