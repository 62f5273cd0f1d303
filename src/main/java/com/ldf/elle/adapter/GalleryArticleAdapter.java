/*
 * Shows a row of photos at one shared height, each with a width of its ratio times that height.
 * The image URL is requested at exactly those pixel sizes through Utils.urlImg, and updateHeight
 * changes the height and redraws all items.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ldf.elle.R;
import com.ldf.elle.dao.PhotoItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;
import com.ldf.elle.wrapper.MenuWrapper;

import java.util.ArrayList;
import java.util.List;

public class GalleryArticleAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	private List<PhotoItem> itemsPhoto;
	private MenuWrapper wrapper = null;
	private int height;

	public GalleryArticleAdapter(Context pContext, List<PhotoItem> pItemsPhoto, int pHeight){
		inflater=LayoutInflater.from(pContext);
		this.mContext = pContext;
		this.height = pHeight;
		// The list is copied once here and never replaced.
		itemsPhoto = new ArrayList<PhotoItem>(pItemsPhoto);
	}

	public int getCount() {
		return itemsPhoto.size();
	}

	public Object getItem(int position) {
		return itemsPhoto.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View item;
		if (convertView == null) {
			item = inflater.inflate(R.layout.rowgrid_photos_article, parent, false);
		} else {
			item = convertView;
		}
		// 4 dp of right padding separates the photos; the last one gets none, so the row ends
		// flush.
		item.setPadding(0, 0, position == getCount() - 1 ? 0 : Utils.convertDpToPixel(4.0F, mContext.getResources()), 0);
		// Expects the inflated layout's root to be a ViewGroup whose first child is the ImageView.
		ImageView imgView = (ImageView)((ViewGroup)item).getChildAt(0);
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewGroup.LayoutParams lp = imgView.getLayoutParams();
		// For example, a ratio of 1.5 at a height of 200 px gives a width of 300 px, and the URL
		// below asks for the same 300 × 200 size.
		lp.width = (int)(itemsPhoto.get(position).getRatio() * height);
		lp.height = height;
		imgView.setLayoutParams(lp);
		DataManager.getInstance(mContext).loadCallBackImage(imgView, Utils.urlImg((int)(itemsPhoto.get(position).getRatio() * height), height, itemsPhoto.get(position).getImg(), mContext, true), null, R.drawable.header_detail_img, false, false, true);
		return item;
	}
	
	public void updateHeight(int pHeight){
		height = pHeight;
		notifyDataSetChanged();
	}
}
