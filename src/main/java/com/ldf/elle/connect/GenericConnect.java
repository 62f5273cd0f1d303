/*
 * Defines the contract shared by the social sign-in providers. An activity calls onCreate first
 * with a callback and the requested permissions, forwards its lifecycle events and activity
 * results, and calls startSignIn to begin login.
 */
package com.ldf.elle.connect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

public abstract class GenericConnect {

	/**
	 * Extra data a caller can ask for; FacebookConnect turns each entry into a read permission.
	 */
	public enum Permissions {
		PERMISSION_CONTACTS, PERMISSION_BIRTHDATE;
	}

	public abstract void onCreate(FragmentActivity activity, Bundle savedInstanceState,
			LoginCallBackInterface callBack, List<Permissions> perm);

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void startSignIn();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onActivityResult(int requestCode, int responseCode,
			Intent data);

	public abstract void onResume();

	public abstract void sendToApiDone();

	public abstract void onPause();

}
