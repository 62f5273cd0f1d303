/*
 * Shows the magazine subscription screen: a header image and a button that opens the subscription
 * URL, both taken from DataManager's AboItem. It reports itself to the hosting MainActivity on
 * attach and pushes a "Magazine" screen tag on each resume. When no AboItem is available, the
 * image and the button listener are left unset.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ldf.elle.R;
import com.ldf.elle.dao.AboItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

public class KiosqueFragment extends Fragment{
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {

            if(getView() != null && getActivity() == null){
            }
		}
	};
	
	public static KiosqueFragment newInstance() {
		KiosqueFragment fragment = new KiosqueFragment();
        Bundle args = new Bundle();
        args.putString("title", "LE MAGAZINE");
        fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_kiosque, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() != null)
        {
            try {
                LocalBroadcastManager.getInstance(getActivity())
                        .unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onResume() {

		super.onResume();
		TagHelper.getInstance(getActivity()).pushOpenScreen("Magazine", null, "0", null,null);
	
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final AboItem abo = DataManager.getInstance(getActivity()).getAboItem();
		if(abo != null){
			// Screen width minus 32 dp, with a height of 1.3125 times the width; for example, a
			// 984 px width asks for a 984 × 1291 image.
			final int imSize = getResources().getDisplayMetrics().widthPixels - (int)Utils.convertDpToPixel(32, getResources());
			String imgUrl = Utils.urlImg(imSize, (int)(imSize*1.3125), abo.getImg(),
			getActivity());

            // The cached copy of this URL is cleared first, so the header is fetched again each
            // time the view is created.
            DataManager.getInstance(getActivity()).clearImageCache(imgUrl);

            DataManager.getInstance(getActivity()).loadCallBackImage(((ImageView) view
                            .findViewById(R.id.header)), imgUrl);
			view.findViewById(R.id.abo).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// If no app handles the URL, the exception is swallowed. The ad flag
							// and the launch event are then skipped, because they follow
							// startActivity.
							try {
								Intent i = new Intent(
										android.content.Intent.ACTION_VIEW,
										Uri.parse(abo.getUrl()));
								startActivity(i);
								CustomApp.disableNextAd(true);
								TagHelper.getInstance(getActivity()).pushLaunchEvent("Magazine", "telecharger", "0");
								}
								catch(ActivityNotFoundException e){

								}
						}
					});
			
		}
	}
}
