/*
 * Sets up the push receiver: passes a sender account to the base constructor, then gives it a
 * package name and a full class name.
 */
package com.ldf.elle.view;

import com.ldf.lamosel.c2dm.PushReceiver;

public class PushC2DMReceiver extends PushReceiver {

	private static final String C2DM_GOOGLE_ACCOUNT = "YOUR_C2DM_SENDER_ID";
	private static final String PACKAGE_NAME = "com.ldf.elle.view";
	/**
	 * Resolves to com.ldf.elle.view.ElleInfos, the activity Splashscreen also starts.
	 */
	private static final String CLASS_NAME = PACKAGE_NAME + ".ElleInfos";

	public PushC2DMReceiver() {
		super(C2DM_GOOGLE_ACCOUNT);
		
		// informations à surcharger
		setmPackageName(PACKAGE_NAME);
		setmClassName(CLASS_NAME);
	}
}
