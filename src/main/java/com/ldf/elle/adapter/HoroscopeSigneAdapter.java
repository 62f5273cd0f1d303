/*
 * Grid adapter that shows each astrological sign as a thumbnail image with its name in upper case.
 * It reads from its own copy of the list it was given and reuses row views through a SigneWrapper
 * stored in each view's tag.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ldf.elle.R;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.wrapper.SigneWrapper;

import java.util.ArrayList;
import java.util.List;

public class HoroscopeSigneAdapter extends BaseAdapter {

	private List<SigneAstro> signes;
	private SigneWrapper wrapper;
	private LayoutInflater mInflater;
	private Context mContext;

	public HoroscopeSigneAdapter(Context context, List<SigneAstro> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The list is copied, so changes the caller makes to its own list later do not change the
		// grid's count or items.
		signes = new ArrayList<SigneAstro>(list);
	}

	@Override
	public int getCount() {
		return signes.size();
	}

	@Override
	public SigneAstro getItem(int location) {
		return signes.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated and its SigneWrapper is saved in the tag only once; a recycled
		// cell gets its wrapper back from the tag, so the child views are not looked up again on
		// every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_signe, parent, false);
			wrapper = new SigneWrapper(convertView);
			convertView.setTag(wrapper);
		}else{
			wrapper = (SigneWrapper) convertView.getTag();
		}

		wrapper.getImageView().setImageResource(signes.get(position).getImageThumb());
		wrapper.getTitreView().setText(signes.get(position).getSigne().toUpperCase());

		return convertView;
	}
}
