/*
 * Binds a list of Subscription entries to rows of the rowlist_main layout. Each row shows the
 * entry's title and a switch whose checked and enabled states come from AlertingManager for the
 * entry's coid. The row's select view carries the Subscription as its tag and the caller's click
 * listener, so that one listener can tell which entry was tapped. Rows are recycled through an
 * AlertsWrapper stored as the row's tag.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ldf.elle.R;
import com.ldf.elle.dao.Subscription;
import com.ldf.elle.manager.AlertingManager;
import com.ldf.elle.wrapper.AlertsWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlertsAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	private List<Subscription> items;
	private AlertsWrapper wrapper = null;
	private View.OnClickListener checkedListener;
	
	
	public AlertsAdapter(Context pContext, List<Subscription> pItems, View.OnClickListener checkedListener){
		inflater=LayoutInflater.from(pContext);
		this.mContext = pContext;
		this.checkedListener = checkedListener;
		// The constructor keeps its own copy of the list, but setList stores the given list
		// directly, so later changes to that list show up in this adapter.
		items = new ArrayList<Subscription>(pItems);
	}

	public int getCount() {
		return items.size();
	}

	public Subscription getItem(int position) {
		return items.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row gets a fresh AlertsWrapper saved as its tag; a recycled row reads the wrapper
	 * back, so both paths update the same child views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.rowlist_main, null);

			wrapper = new AlertsWrapper(convertView);
			convertView.setTag(wrapper);
		} else {
			wrapper=(AlertsWrapper)convertView.getTag();
		}
		Subscription subPos = items.get(position);
		wrapper.getDescView().setText(subPos.getTitle());
		// The switch is checked when AlertingManager reports the coid as subscribed, and stays
		// disabled while a request for that coid is loading, so it cannot be toggled twice.
		boolean abon = AlertingManager.getInstance(mContext).isAbonne(subPos.getCoid());
		wrapper.getSwitchCompat().setChecked(abon);
		wrapper.getSwitchCompat().setEnabled(!AlertingManager.getInstance(mContext).isSubIdLoading(subPos.getCoid()));
		// An empty coid hides the switch, leaving only the title.
		wrapper.getSwitchCompat().setVisibility(subPos.getCoid().equals("") ? View.GONE : View.VISIBLE);

		// The tag is set on every bind because recycled rows move between entries, and the click
		// listener reads the tag to get the current Subscription.
		wrapper.getSelView().setTag(subPos);
		wrapper.getSelView().setOnClickListener(checkedListener);
		
		return convertView;
	}
	
	public void setList(List<Subscription> pItems){
		items = pItems;
		notifyDataSetChanged();
	}

}
