/*
 * Supplies in-app notification placement to the reach SDK's default notifier: every notification
 * type maps to the same fragment container, overlay view and overlay layout.
 */
package com.ldf.elle.capptain;

import android.content.Context;

import com.ldf.elle.R;
import com.evriza.capptain.android.sdk.reach.CapptainDefaultNotifier;

public class CapptainNotifierInApp extends CapptainDefaultNotifier {
	public CapptainNotifierInApp(Context context) {
		super(context);
	}

	@Override
	public Integer getInAppAreaId(String type) {
		return R.id.inapp_fragment;
	}

	@Override
	public Integer getOverlayViewId(String type) {
		return R.id.inapp_overlay;
	}

	@Override
	protected int getOverlayLayoutId(String type) {
		return R.layout.inapp_overlay;
	}
}
