/*
 * Base class for pager pages that delays loading until the host activity's entry animation has
 * ended and this page is the current one. Each page listens on local broadcasts whose action names
 * carry its own index. initPreData runs once after the animation ends, even for pages that are not
 * current. initData runs once the page is also current, and onDataAlreadyProcessed runs on later
 * focus events. The receiver is registered in onCreateView and unregistered in onDestroyView, and
 * the load flags are reset in onCreateView so a recreated view loads again.
 */
package com.ldf.elle.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MasterPagerFragment extends Fragment {
	public int index;
	private boolean isDataLoaded;
	private boolean isPreDataLoaded;

	protected abstract void initView();

	protected abstract void initPreData();

	protected abstract void initData();

	protected abstract void onPageSelected();

	protected abstract void onPageFocusedAndIdle();

	protected abstract void onDataAlreadyProcessed();
	
	boolean isAnimEnded;
	boolean isFragmentCurrent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments carrying "index", so getArguments() must not be null here.
		index = getArguments().getInt("index");
		
		isDataLoaded = false;
		isPreDataLoaded = false;
		
		// The cast requires the host activity to be a MasterPagerActivity.
		isAnimEnded = ((MasterPagerActivity) getActivity()).isAnimEnd();
		// A page counts as current only if its arguments say so and the animation has already
		// ended; otherwise the NOTIF_ANIM_END broadcast decides.
		isFragmentCurrent = getArguments().getBoolean("isCurrent") && isAnimEnded;

		IntentFilter ifLogout = new IntentFilter();
		
		// The animation-end action is only needed while the animation is still running.
		if(!isAnimEnded)
			ifLogout.addAction("NOTIF_ANIM_END");
		
		// The index suffix keeps each page from reacting to other pages' selection and focus
		// events.
		ifLogout.addAction("NOTIF_PAGE_SELECTED-" + index);
		ifLogout.addAction("NOTIF_PAGE_FOCUSED_IDLE-" + index);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiverMaster, ifLogout);
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	private BroadcastReceiver receiverMaster = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive when there is no view or activity are ignored.
			if (getView() == null || getActivity() == null) return;
			
			// contains is used rather than equals because these actions end with "-" and the page
			// index.
			if (intent.getAction().contains("NOTIF_PAGE_SELECTED")) {
				onPageSelected();
			} else if (intent.getAction().contains("NOTIF_PAGE_FOCUSED_IDLE")) {
				isFragmentCurrent = true;
				launchAllIfOk();
				onPageFocusedAndIdle();
			} else if (intent.getAction().contains("NOTIF_ANIM_END")) {
				int current = intent.getIntExtra("current", 0);
				isAnimEnded = true;
				// For example, with current=2 the page with index 2 becomes current and gets
				// initData, while page 1 only gets initPreData.
				isFragmentCurrent = (current == index);
				launchAllIfOk();
			}
		}
	};

	/**
	 * Each flag is set before its hook is called, so a repeated call never runs initPreData or
	 * initData twice, and pre-data always comes before data.
	 */
	final void launchAllIfOk() {
		if(isAnimEnded){
			if(!isPreDataLoaded){
				isPreDataLoaded = true;
				initPreData();
			}
			if(isFragmentCurrent) {
				if (!isDataLoaded) {
					isDataLoaded = true;
					initData();
				} else {
					onDataAlreadyProcessed();
				}
			}
		}
	}
	
	protected boolean isAnimEnded(){
		return isAnimEnded;
	}
	
	public boolean isDataLoaded(){
		return isDataLoaded;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Views are built before launchAllIfOk so that the data hooks can find them.
		initView();
		launchAllIfOk();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(getActivity() != null){
			try{
				// An IllegalArgumentException from unregistering is only printed.
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiverMaster);	
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
			
		}
		
	}
}
