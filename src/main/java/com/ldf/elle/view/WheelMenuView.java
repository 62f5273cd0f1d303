/*
 * Hosts the wheel menu and an info panel that swap through a two-stage 3D flip of the container.
 * The layout variant depends on the API level and whether a camera is reported. The WheelMenu view
 * starts on the position from the intent and finishes this activity through refreshHandler. Each
 * button starts the first half-rotation, DisplayNextView posts SwapViews when it ends, and
 * SwapViews swaps visibility and runs the second half. Xiti page tags follow the switch between
 * menu and info page.
 */
package com.ldf.elle.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.common.Rotate3dAnimation;
import com.ldf.elle.common.WheelMenu;
import com.ldf.elle.manager.MappingManager;
import com.xiti.android.XitiTag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WheelMenuView extends MasterApplication {
	public static final int	WHEEL_INFOS		= 0;
	public static final int	WHEEL_PHOTOS	= 1;
	public static final int	WHEEL_TENDANCES	= 2;
	public static final int	WHEEL_LIVRES	= 3;
	public static final int	WHEEL_JAIME		= 4;
	public static final int	WHEEL_ELLE_PLUS	= 5;

	private ViewGroup		mContainer;
	private RelativeLayout	mInfoView;
	private ImageButton		mIconeInfo;

	/**
	 * Given to the WheelMenu in setBreadcrumb; any message closes the activity.
	 */
	private Handler			refreshHandler	= new Handler() {

												@Override
												public void handleMessage(Message msg) {
													finish();
												}
											};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout with the extra wheel entry is used only above API level 7 (ECLAIR_MR1) and
		// when a camera feature is reported.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1
				&& WheelMenuView.hasSystemFeature(getApplicationContext(), PackageManager.FEATURE_CAMERA)) {
			setContentView(R.layout.wheel_with_elle_plus);
		} else
			setContentView(R.layout.wheel);
		// Hardware layers exist from Honeycomb on and keep the rotation of these views smooth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			findViewById(R.id.container).setLayerType(View.LAYER_TYPE_HARDWARE, null);
			findViewById(R.id.ImageViewWheel).setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// Defaults to 0 when the extra is missing.
		int wheelPosition = getIntent().getIntExtra("wheelPosition", 0);
		((WheelMenu) findViewById(R.id.ImageViewWheel)).setItemSelected(wheelPosition);

		mIconeInfo = (ImageButton) findViewById(R.id.ImageViewInfoWheel);
		mInfoView = (RelativeLayout) findViewById(R.id.RelativeLayoutInfo);
		mContainer = (ViewGroup) findViewById(R.id.container);

		setBreadcrumb();
		setListener();
	}

	@Override
	protected void onResume() {
		sendXitiMenu();
		super.onResume();
	}

	private void sendXitiMenu() {
		XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "3");
		XitiTag.tagPage("Menu::menu::menu_molette");
	}

	private void sendXitiInfo() {
		XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "9");
		XitiTag.tagPage("Page_Infos::Home_page_et_fonctionnalites::Page_Infos");
	}

	public void setBreadcrumb() {
		((WheelMenu) findViewById(R.id.ImageViewWheel)).setFinishHandler(refreshHandler);
		try {
			((TextView) findViewById(R.id.TextViewDate)).setText(getString(R.string.version) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Versionning : ", e.getMessage());
		}

		try {
			// Uses the breadcrumb name mapped for key 12, resolved by reflection as in the theme
			// screen; failures are only logged.
			int id = R.drawable.class.getField(MappingManager.listBreadcrumbs.get(12))
					.getInt(null);
			((ImageView) findViewById(R.id.ImageViewBreadcrumb)).setBackgroundResource(id);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}
	}

	private void setListener() {
		mIconeInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 1 flips toward the info panel: the first half rotates 0 to 90 degrees,
				// leaving the container edge-on.
				applyRotation(1, 0, 90);
				sendXitiInfo();
			}
		});

		findViewById(R.id.ImageButtonRetour).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonRetour).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position -1 flips back: the first half runs 360 to 270 degrees, and SwapViews
				// finishes from 90 to 0.
				applyRotation(-1, 360, 270);
				sendXitiMenu();
			}
		});
	}

	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
		// Each half lasts 500 ms, so a full flip takes about one second.
		rotation.setDuration(500);
		// Keeps the edge-on end pose until SwapViews starts the second half, so the old content
		// does not reappear.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));

		mContainer.startAnimation(rotation);
	}

	/**
	 * Static slot overwritten on each hasSystemFeature call.
	 */
	private static Method	overrideMethod	= null;

	@Override
	public void onDestroy() {
		unbindDrawables(findViewById(R.id.container));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Calls PackageManager.hasSystemFeature by reflection, only above DONUT; returns false at or
	 * below DONUT, when the method is missing, or when the call fails.
	 */
	public static boolean hasSystemFeature(final Context context, final String feature) {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			try {
				overrideMethod = PackageManager.class.getMethod("hasSystemFeature", String.class);
			} catch (NoSuchMethodException nsme) {
				overrideMethod = null;
				Log.i("overrideMethod", "NoSuchMethodException overridePendingTransition" + nsme.getMessage());
			}
			try {
				if (overrideMethod != null)
					return (Boolean) overrideMethod.invoke(context.getPackageManager(), feature);
			} catch (InvocationTargetException ite) {
				Log.i("overrideMethod", "InvocationTargetException overridePendingTransition" + ite.getMessage());
			} catch (IllegalAccessException ie) {
				Log.i("overrideMethod", "IllegalAccessException overridePendingTransition" + ie.getMessage());
			}
		}

		return false;
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int	mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		/**
		 * At the start of each first-half rotation, the wheel is put back on a hardware layer on
		 * Honeycomb and later.
		 */
		public void onAnimationStart(Animation animation) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				findViewById(R.id.ImageViewWheel).setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		public void onAnimationEnd(Animation animation) {
			// Posting lets the swap run after the current animation frame, with the container
			// edge-on and invisible.
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int	mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;

			// Any position other than -1 shows the info panel; -1 restores the icon.
			if (mPosition > -1) {
				mIconeInfo.setVisibility(View.GONE);
				mInfoView.setVisibility(View.VISIBLE);
				mInfoView.requestFocus();

				// Second half for the info panel: 270 to 360 degrees, starting edge-on.
				rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);
			} else {
				mInfoView.setVisibility(View.GONE);
				mIconeInfo.setVisibility(View.VISIBLE);
				mIconeInfo.requestFocus();

				// Second half back to the menu: 90 to 0 degrees, also starting edge-on.
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			// Decelerates to mirror the accelerating first half.
			rotation.setInterpolator(new DecelerateInterpolator());

			mContainer.startAnimation(rotation);
		}
	}
}
