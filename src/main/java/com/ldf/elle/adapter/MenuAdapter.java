/*
 * Adapter for an expandable side menu: groups come from a list of HideMenuItem, and each group's
 * children come from its sub list. Group rows can show a title or a remote image, an
 * expand/collapse toggle, a settings button and, for the kiosk entry, a cover image. The current
 * selection is a single long that holds either a group id or a child id, built with
 * getCombinedGroupId and getCombinedChildId. Observers are kept in the adapter's own
 * DataSetObservable, so the notify methods and the register methods must go through the same
 * instance.
 */
package com.ldf.elle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.elle.R;
import com.ldf.elle.custom.AnimatedExpandableListView;
import com.ldf.elle.custom.CacheImageLoader;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;
import com.ldf.elle.view.OrderHomeActivity;
import com.ldf.elle.wrapper.MenuWrapper;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private List<HideMenuItem> itemsMenu;
	private LayoutInflater inflater;
	private MenuWrapper wrapper = null;
	private MenuWrapper wrapperChild = null;
	Activity mContext;

	private final DataSetObservable dataSetObservable = new DataSetObservable();
	private long selection;
	private int width;
	/**
	 * Height-to-width factor for the kiosk cover; it is used both to size the image view and to
	 * build the requested image URL.
	 */
	private double ratio = 1.3125;

	AnimatedExpandableListView listView;
	public MenuAdapter(AnimatedExpandableListView listView, Activity context, List<HideMenuItem> items, int position) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		// The menu starts with a group selected, never a child; position 3, for example, gives a
		// selection of 300.
		selection = getCombinedGroupId(position);
		width = (int) mContext.getResources().getDimension(R.dimen.widthIcon);
		itemsMenu = new ArrayList<HideMenuItem>(items);
		this.listView = listView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public HideMenuItem getChild(int groupPosition, int childPosition) {
		return (HideMenuItem) itemsMenu.get(groupPosition).getSubList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// Group ids are multiples of 100; child ids add the child position + 1
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Distinct only while a group has fewer than 100 children; for example, group 2, child 0
		// gives 201, and group 2, child 4 gives 205.
		return 100 * groupId + childId + 1;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 100 * groupId;
	}

	protected DataSetObservable getDataSetObservable() {
		return dataSetObservable;
	}

	@Override
	public HideMenuItem getGroup(int position) {
		return itemsMenu.get(position);
	}

	@Override
	public int getGroupCount(){
		return itemsMenu.size();
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent){

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item_group, parent, false);
			wrapper = new MenuWrapper(convertView);
			convertView.setTag(wrapper);
			// Listeners are set only when a view is inflated; they read the group position from
			// the toggle's tag at click time, so recycled rows need no new listener.
			wrapper.getBtnOpenFermerView().setOnClickListener(onCollapseExpandListener);
			wrapper.getBtnSettings().setOnClickListener(onSettingsClickListener);

			ViewGroup.LayoutParams params = wrapper.getImgKiosque().getLayoutParams();
			// If width is 300 px and 100dp converts to 200 px, the height becomes (300 − 200) ×
			// 1.3125 = 131 after the int cast.
			params.height = (int) ((width - Utils.convertDpToPixel(100f, mContext.getResources())) * ratio);
			wrapper.getImgKiosque().setLayoutParams(params);

		}else{
			wrapper = (MenuWrapper) convertView.getTag();
		}

		HideMenuItem item = itemsMenu.get(position);
		wrapper.getMenuText().setText(item.getTitle().toUpperCase());

		// A group is shown as selected only when the selection is the group's own id (a multiple
		// of 100), not when one of its children is selected.
		wrapper.getColorView().setSelected(selection == getCombinedGroupId(position));
		wrapper.getColorViewImage().setSelected(selection == getCombinedGroupId(position));
		wrapper.getMenuText().setSelected(selection == getCombinedGroupId(position));

		// When the item has a non-empty image, the image replaces the text title; otherwise the
		// title is shown and both image views are hidden.
		if (item.getImage1() != null && !item.getImage1().equals("")){
			wrapper.getMenuText().setVisibility(View.GONE);
			wrapper.getImg().setVisibility(View.VISIBLE);
			wrapper.getColorViewImage().setVisibility(View.VISIBLE);
			DataManager.getInstance(mContext).loadCallBackImage(wrapper.getImg(),Utils.urlImg(width, width, item.getImage1(), mContext, true), R.drawable.elle_greyflat);
		}else{
			wrapper.getMenuText().setVisibility(View.VISIBLE);
			wrapper.getImg().setVisibility(View.GONE);
			wrapper.getColorViewImage().setVisibility(View.GONE);
		}

		// The settings button shows only for an expanded group that has children; the toggle gets
		// the position in its tag for onCollapseExpandListener.
		if (getChildrenCount(position) > 0 ){
			if (listView.isGroupExpanded(position)) {
				wrapper.getBtnSettings().setVisibility(View.VISIBLE);
			} else {
				wrapper.getBtnSettings().setVisibility(View.GONE);
			}
			wrapper.getBtnOpenFermerView().setVisibility(View.VISIBLE);
			wrapper.getBtnOpenFermerView().setSelected(listView.isGroupExpanded(position));
			wrapper.getBtnOpenFermerView().setTag(position);
		}else{
			wrapper.getBtnSettings().setVisibility(View.GONE);
			wrapper.getBtnOpenFermerView().setVisibility(View.GONE);
		}

		if (item.getUrl().equals("elle://kiosque")){
			wrapper.getImgKiosque().setVisibility(View.VISIBLE);
			// The cache entry for the cover URL is cleared before loading, so each bind loads the
			// image again instead of reusing the cached copy.
			if (DataManager.getInstance(mContext).getAboItem() != null && DataManager.getInstance(mContext).getAboItem().getUrl() != null){
				String url = Utils.urlImg((int) width, (int) (width * ratio), DataManager.getInstance(mContext).getAboItem().getImg(), mContext);
				DataManager.getInstance(mContext).clearImageCache(url);
				DataManager.getInstance(mContext).loadCallBackImage(wrapper.getImgKiosque(), url, R.drawable.elle_greyflat);
			}else{
				// With no subscription item or URL, any image left over from a recycled row is
				// cleared and the placeholder background is shown.
				wrapper.getImgKiosque().setImageDrawable(null);
				CacheImageLoader.setBackgroundDrawable(mContext,wrapper.getImgKiosque(), R.drawable.elle_greyflat);
			}
		}else{
			wrapper.getImgKiosque().setVisibility(View.GONE);
		}

		// INVISIBLE, not GONE, so the last row keeps the separator's space but draws no line.
		if (position == getGroupCount() - 1){
			wrapper.getSepView().setVisibility(View.INVISIBLE);
		}else{
			wrapper.getSepView().setVisibility(View.VISIBLE);	
		}

		return convertView;
	}

	private View.OnClickListener onCollapseExpandListener = new View.OnClickListener() {
		public void onClick(View v) {
			int groupPos = (Integer)v.getTag();
			if (listView.isGroupExpanded(groupPos)) {
				listView.collapseGroupWithAnimation(groupPos);
			} else {
				listView.expandGroupWithAnimation(groupPos);
			}
		}
	};

	private View.OnClickListener onSettingsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The result comes back to the hosting activity's onActivityResult with request code
			// 1452.
			mContext.startActivityForResult(new Intent(mContext, OrderHomeActivity.class), 1452);
		}

	};

	public HideMenuItem getItemAtPosition(int position) {
		return itemsMenu.get(position);
	}

	/**
	 * Returns the first item whose URL matches, or null if none does; url must not be null,
	 * because equals is called on it.
	 */
	public HideMenuItem getItemMenu(String url) {
		for (HideMenuItem item: itemsMenu) {
			if (url.equals(item.getUrl())) {
				return item;
			}
		}
		return null;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_item_child, parent, false);
			wrapperChild = new MenuWrapper(convertView);
			convertView.setTag(wrapperChild);
		}else{
			wrapperChild = (MenuWrapper) convertView.getTag();
		}
		wrapperChild.getMenuText().setVisibility(View.VISIBLE);
		wrapperChild.getMenuText().setText(((HideMenuItem) itemsMenu.get(groupPosition).getSubList().get(childPosition)).getTitle().toUpperCase());
		// Child ids equal child positions, so passing the positions here gives the same id that
		// the list builds from getChildId.
		wrapperChild.getColorView().setSelected(selection == getCombinedChildId(groupPosition, childPosition));
		wrapperChild.getMenuText().setSelected(selection == getCombinedChildId(groupPosition, childPosition));

		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return itemsMenu.get(groupPosition).getSubList().size();
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		getDataSetObservable().notifyChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		getDataSetObservable().notifyInvalidated();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		getDataSetObservable().registerObserver(observer);
	}

	public void selectMasterGroupOnly() {
		// Removes the child part of the id and keeps the parent group; for example, 203 becomes
		// 200.
		this.selection = ((int)(this.selection/100)*100L);
	}

	public void setList(List<HideMenuItem> items) {
		// The caller's list is kept as it is rather than copied, unlike in the constructor, so
		// later changes to it change the menu.
		this.itemsMenu = items;
		notifyDataSetChanged();
	}

	public void setSelectionChild(int groupPosition, int childPosition) {
		selection = getCombinedChildId(groupPosition, childPosition);
		notifyDataSetChanged();
	}

	public void setSelectionGroup(int groupPosition) {
		selection = getCombinedGroupId(groupPosition);
		notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		getDataSetObservable().unregisterObserver(observer);
	}
}
