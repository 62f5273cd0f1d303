/*
 * Signs the user in with Facebook and turns their Graph profile into a User handed to the login
 * callback. onCreate must run first: it initialises the SDK and registers a login callback on a
 * CallbackManager, which onActivityResult feeds with the login activity's result. startSignIn
 * raises hasFacebookBeenClicked and requests read permissions. A successful login triggers loadMe,
 * whose /me request builds the User, and the batch callback lowers the flag afterwards.
 */
package com.ldf.elle.connect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ldf.elle.dao.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookConnect extends GenericConnect {
	private CallbackManager mCallbackManager;
	private FragmentActivity mActivity;
	/**
	 * Raised by startSignIn and lowered when the profile batch finishes; the profile is delivered
	 * only while it is raised.
	 */
	boolean hasFacebookBeenClicked;
	LoginCallBackInterface mCallBackInterface;
	private List<Permissions> mPerm;
	/**
	 * Month-first pattern, so "03/14/1990" parses as March 14, 1990.
	 */
	static SimpleDateFormat format = new SimpleDateFormat("MM'/'dd'/'yyyy",
			Locale.FRANCE);

	final void loadMe() {
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object,
					GraphResponse response) {
				if (object == null) {
					return;
				}
				try {
					// A missing email field makes getString throw, which sends that case to the
					// catch and onError with the exception message.
					String email = object.getString("email");
					if (email == null) {
						mCallBackInterface
						.onError("Impossible de trouver une adresse e-mail.");
						return;
					}
					User user = new User();
					user.setFbId(object.getString("id"));
					user.setEmail(email);
					// Spaces are stripped, so "Jane Doe" becomes "JaneDoe".
					user.setUserName(object.getString("name").replaceAll(" ", ""));
					user.setFirstName(object.getString("first_name"));
					user.setLastName(object.getString("last_name"));
					if (object.optString("birthday") != null) {
						try {
							// Stored as epoch milliseconds; a missing birthday gives an empty
							// string, which fails to parse and is only logged, leaving the birth
							// date unset.
							user.setBirthDate(format.parse(
									object.optString("birthday")).getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					user.setFbAccessToken(AccessToken
							.getCurrentAccessToken().getToken());
					// "male" maps to 0; any other value, including a missing field, maps to 1.
					user.setGender(object.optString("gender", "female")
							.equals("male") ? 0 : 1);
					if (hasFacebookBeenClicked) {
						mCallBackInterface.onCompleted(user);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCallBackInterface.onError(e.getMessage());
				}
			}
		});
		Bundle parameters = new Bundle();
		// Only these fields are requested from Graph, and the callback above reads exactly these.
		parameters.putString("fields",
				"email,name,first_name,last_name,id,gender,birthday");
		request.setParameters(parameters);
		GraphRequestBatch batch = new GraphRequestBatch(request);
		batch.addCallback(new GraphRequestBatch.Callback() {
			@Override
			public void onBatchCompleted(GraphRequestBatch graphRequests) {
				// Lowered whether the request succeeded or failed, so another profile delivery
				// needs a new startSignIn.
				hasFacebookBeenClicked = false;
			}
		});
		batch.executeAsync();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Guards against results arriving before onCreate has created the manager.
		if(mCallbackManager != null) {
			mCallbackManager.onActivityResult(requestCode, responseCode, data);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onCreate(FragmentActivity activity, Bundle savedInstanceState,
			LoginCallBackInterface callBack, List<Permissions> perm) {
		mActivity = activity;
		this.mCallBackInterface = callBack;
		this.mPerm = perm;
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();

		// A cancelled login reports nothing to the callback; an error passes the SDK message
		// through.
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				loadMe();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
				mCallBackInterface.onError(exception.getMessage());
			}
		});
	}

	@Override
	public void startSignIn() {
		hasFacebookBeenClicked = true;
		// "email" is always requested; each PERMISSION_BIRTHDATE entry adds "user_birthday" and
		// each PERMISSION_CONTACTS entry adds "user_friends".
		List<String> list = new ArrayList<String>();
		list.add("email");
		if (mPerm != null) {
			for (int i = 0; i < mPerm.size(); i++) {
				if (mPerm.get(i).equals(Permissions.PERMISSION_BIRTHDATE)) {
					list.add("user_birthday");
				} else if (mPerm.get(i).equals(
						Permissions.PERMISSION_CONTACTS)) {
					list.add("user_friends");
				}
			}
		}
		LoginManager.getInstance().logInWithReadPermissions(mActivity, list);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void sendToApiDone() {
	}

	@Override
	public void onPause() {
	}
}
