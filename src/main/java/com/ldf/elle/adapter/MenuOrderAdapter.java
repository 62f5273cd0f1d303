package com.ldf.elle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.elle.R;
import com.ldf.elle.custom.BaseDynamicGridAdapter;
import com.ldf.elle.custom.DynamicGridView;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.wrapper.MenuOrderWrapper;

import java.util.List;

public class MenuOrderAdapter extends BaseDynamicGridAdapter<HideMenuItem> {

	private LayoutInflater inflater;
	private MenuOrderWrapper wrapper = null;
	private Context mContext;
	 DynamicGridView gridView;

	public MenuOrderAdapter(Context context, List<HideMenuItem> items, DynamicGridView gridView) {
		super(context, items, 1);
		this.gridView = gridView;
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_order_item, parent, false);
			wrapper = new MenuOrderWrapper(convertView);
			convertView.setTag(wrapper);

			// The touch listener is attached only when a view is inflated; it does not depend on
			// the position, so recycled rows can keep it.
			wrapper.getDragView().setOnTouchListener(onTouch);

		}else{
			wrapper = (MenuOrderWrapper) convertView.getTag();
		}

		HideMenuItem item = getItem(position);
		wrapper.getMenuText().setText(item.getTitle().toUpperCase());
		wrapper.getDragView().setEnabled(!item.getUrl().equals("elle://alaune"));
		wrapper.getSelView().setBackgroundColor(item.getUrl().equals("elle://alaune")? mContext.getResources().getColor(R.color.app_gris_menuorderstrong) : mContext.getResources().getColor(R.color.app_gris_menuorder));

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// getItem is called for every position here, so each item's URL must be non-null.
		return !getItem(position).getUrl().equals("elle://alaune");
	}

	private View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				gridView.startEditMode();
			}
			// Returning false does not consume the press, so the grid and the handle still receive
			// the rest of the gesture after edit mode starts.
			return false;
		}
	};

	public void setList(List<HideMenuItem> items) {
		super.set(items);
		notifyDataSetChanged();
	}

}
