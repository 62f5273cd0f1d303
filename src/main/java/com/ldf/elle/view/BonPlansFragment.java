/*
 * A fragment that inflates a fixed layout and reports itself to the hosting MainActivity when
 * attached. newInstance stores a "title" argument, and the local broadcast receiver is
 * unregistered when the view is destroyed.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.elle.R;

public class BonPlansFragment extends Fragment {

	
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(getView() != null && getActivity() == null) {
				
			}
		}
	};
	
    /**
     * Use this factory rather than the constructor so the "title" argument is set, since arguments
     * survive the fragment being recreated by the system.
     */
    public static BonPlansFragment newInstance() {
    	BonPlansFragment fragment = new BonPlansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "BONS PLANS");

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        // The host is cast to MainActivity, so attaching this fragment to any other activity
        // throws ClassCastException.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bon_plans, container, false);
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
        // Unregistration needs an activity context for LocalBroadcastManager, so it is skipped
        // once the fragment is detached.
        if(getActivity() != null) {
        	try {
	        	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	        } catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    }
}
