/*
 * Signs the user in through a Google Plus API client and delivers a User built from the current
 * person plus an OAuth token. onCreate builds the client, onStart and onStop connect and
 * disconnect it, and the activity must forward results to onActivityResult. startSignIn either
 * uses an already connected client or resolves the stored connection failure through a resolution
 * activity. Once connected, onConnected runs connectUser, which acts only while
 * hasGoogleBeenClicked is set, so automatic connects from onStart deliver nothing.
 */
package com.ldf.elle.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.ldf.elle.dao.User;
import com.ldf.elle.dialog.DialogPlayServicesFragment;

import java.io.IOException;
import java.util.List;

public class GoogleConnect extends GenericConnect implements
		ConnectionCallbacks, OnConnectionFailedListener {
	String mGoogleToken;
	/**
	 * True while a resolution activity is showing, so failures reported meanwhile are neither
	 * stored nor resolved again.
	 */
	private boolean mIntentInProgress;
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private FragmentActivity mActivity;
	GoogleApiClient mPlusClient;
	/**
	 * Last failed connection, or null after onConnected; startSignIn treats connected plus null as
	 * a usable client.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Raised by startSignIn and lowered after onConnected or a cancelled activity result.
	 */
	private boolean hasGoogleBeenClicked;
	private List<Permissions> mPerms;
	LoginCallBackInterface mCallBackInterface;

	@Override
	public void onCreate(FragmentActivity activity, Bundle savedInstanceState,
			LoginCallBackInterface callBack, List<Permissions> perms) {
		this.mActivity = activity;
		this.mPerms = perms;
		this.mCallBackInterface = callBack;
		// Requests the Plus login and email scopes; getAuthToken asks for a token over the same
		// two scopes.
		mPlusClient = new GoogleApiClient.Builder(mActivity).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addScope(new Scope("https://www.googleapis.com/auth/userinfo.email"))
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.build();
	}

	@Override
	public void onStart() {
		if (mPlusClient != null) {
			mPlusClient.connect();
		}
	}

	@Override
	public void onStop() {

		if (mPlusClient != null && mPlusClient.isConnected()) {
			mPlusClient.disconnect();
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void startSignIn() {
		// A press while the client is still connecting does nothing.
		if (!mPlusClient.isConnecting()) {
			int errorCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(mActivity);
			// When Play services are not usable, a dialog is shown and the click flag stays down.
			if (errorCode != ConnectionResult.SUCCESS) {
				DialogPlayServicesFragment.newInstance().show(
						mActivity.getSupportFragmentManager(),
						"GooglePlayServices");
			} else {
				hasGoogleBeenClicked = true;
				// Already connected with no stored failure: the user is delivered directly through
				// onConnected.
				if (mPlusClient.isConnected() && mConnectionResult == null) {
					onConnected(null);
				} else {
					resolveSignInError();
				}

			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		switch (requestCode) {
		// Both request codes share handling: RESULT_OK reconnects a disconnected client, so
		// onConnected or onConnectionFailed follows, while any other result reports a cancellation
		// and drops the click.
		case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
		case REQUEST_CODE_SIGN_IN:
			mIntentInProgress = false;
			if (responseCode == Activity.RESULT_OK) {
				if (!mPlusClient.isConnected())
					mPlusClient.reconnect();
			} else {
				mCallBackInterface.onError("Annulé.");
				hasGoogleBeenClicked = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
	}

	private void connectUser() {
		if (hasGoogleBeenClicked) {
			// Bound to the calling thread's looper, so the User is built and delivered back on
			// that thread.
			final Handler handler = new Handler();
			final Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mPlusClient);

			// A null person ends the attempt with no callback at all.
			if (currentPerson != null) {
				// The token request blocks, so it runs off the main thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						final String accountName = Plus.AccountApi
								.getAccountName(mPlusClient);
						if (accountName == null) {
							// Unlike onCompleted, this error is reported from the worker thread.
							mCallBackInterface
							.onError("Impossible de trouver une adresse e-mail.");
						} else {
							// May be null when token retrieval fails, because getAuthToken only
							// logs its exceptions; the User is still delivered.
							mGoogleToken = getAuthToken(accountName);
							handler.post(new Runnable() {

								@Override
								public void run() {
									User user = new User();
									user.setGoogleId(currentPerson.getId());
									user.setEmail(accountName);
									// Spaces are removed, so "Jane Doe" becomes "JaneDoe", and a
									// null display name stays null.
									user.setUserName(currentPerson.getDisplayName() != null ? currentPerson
											.getDisplayName().replace(" ", "") : null);
									user.setFirstName(currentPerson.getName()
											.getGivenName());
									user.setLastName(currentPerson.getName()
											.getFamilyName());
									user.setGoogleAccessToken(mGoogleToken);
									user.setGender(currentPerson
											.getGender());
									mCallBackInterface.onCompleted(user);

								}
							});
						}
					}
				}).start();
			}

		}
	}
	/**
	 * Blocks until the token arrives and returns null if any of the three auth exceptions is
	 * thrown, each of which is only logged.
	 */
	final String getAuthToken(String accountName) {
		String accessToken = null;
		try {
			// The "oauth2:" prefix followed by space-separated scope URLs.
			String scopes = "oauth2:https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/plus.login";
			accessToken = GoogleAuthUtil
					.getToken(mActivity, accountName, scopes);
		} catch (UserRecoverableAuthException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GoogleAuthException e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	private void resolveSignInError() {
		// Without a stored failure that carries a resolution, the error is reported at once.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				// Raised before the resolution starts, so failure callbacks during it are ignored
				// by onConnectionFailed.
				mIntentInProgress = true;

				mConnectionResult.startResolutionForResult(mActivity,
						REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// If the resolution cannot be sent, a fresh connect produces a new result to
				// handle.
				mIntentInProgress = false;
				mPlusClient.connect();
			}

		} else {
			mCallBackInterface
			.onError("Impossible de se connecter au compte Google.");

		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Clearing the failure lets a later startSignIn use the connected client directly.
		mConnectionResult = null;
		connectUser();
		// Lowered only after connectUser has read the flag synchronously; the worker thread never
		// reads it.
		hasGoogleBeenClicked = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Failures are stored for startSignIn and resolved at once only when the user has already
		// clicked.
		if (!mIntentInProgress) {
			mConnectionResult = result;
			if (hasGoogleBeenClicked) {
				resolveSignInError();
			}
		}

	}

	@Override
	public void onConnectionSuspended(int state) {
		// Reconnects after a suspension unless the client is already connected again.
		if (mPlusClient != null && !mPlusClient.isConnected()) {
			mPlusClient.connect();
		}
	}


	@Override
	public void onPause() {
	}

	@Override
	public void sendToApiDone() {
	}
}
