/*
 * Shows a dialog that asks for an e-mail address, requests a password reset through UserManager,
 * and then waits for a local broadcast with the outcome. The receiver is registered in
 * onCreateView and unregistered in onDestroyView, so results reach the dialog only while its view
 * exists. After the view is created, initView wires the buttons. Tapping done swaps the button for
 * a progress indicator, and either result broadcast swaps them back.
 */
package com.ldf.elle.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.manager.UserManager;

public class DialogPassForgotFragment extends DialogFragment {

	/**
	 * Handles the two reset result actions. The getView and getActivity checks skip a broadcast
	 * that arrives once the view or the activity is gone.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (getView() != null && getActivity() != null) {
				
				// Restores the done button before branching on the result, so the user can retry
				// after any error.
				getView().findViewById(R.id.done).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.progress).setVisibility(View.GONE);
				
				if (intent.getAction().equals("NOTIF_RESET_OK")) {
					Toast.makeText(context, "Un e-mail vous a \u00e9t\u00e9 envoy\u00e9.",
							Toast.LENGTH_SHORT).show();
					dismiss();
				} else if (intent.getAction().equals("NOTIF_RESET_ERR")) {
					// The "badUser" extra separates an unregistered address from other failures.
					// When the extra is absent, the generic error is shown.
					if(intent.getBooleanExtra("badUser", false)){
						Toast.makeText(context, "Cet e-mail n'est pas enregistr\u00e9; cr\u00e9ez votre compte !",
								Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(context, "Erreur.", Toast.LENGTH_SHORT).show();

				}
			}
		}
	};

	private void initView(final View view) {
		final EditText emailEdit = (EditText) view.findViewById(R.id.email_edit);
		// Prefills the address given to newInstance. The field is always editable before sending.
		emailEdit.setText(getArguments().getString("email"));
		
		view.findViewById(R.id.done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Checks the address with the platform e-mail pattern, so a request is
						// sent only for well-formed input. Hiding done keeps the same request from
						// being sent twice while it is pending.
						if (android.util.Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
							view.findViewById(R.id.done).setVisibility(View.INVISIBLE);
							view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
							UserManager.getInstance(getActivity()).resetPass(emailEdit.getText().toString());
						
						} else {
							Toast.makeText(
									getActivity(),
									"Veuillez saisir un e-mail valide",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
	}

	/**
	 * Stores the e-mail in the arguments Bundle, where initView reads it back under the same
	 * "email" key.
	 */
	public static DialogPassForgotFragment newInstance(String email) {
		DialogPassForgotFragment f = new DialogPassForgotFragment();
		Bundle args = new Bundle();
		args.putString("email", email);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.MyDialog;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dialog_pass_forgot,
				container, false);

		IntentFilter filter = new IntentFilter();
		filter.addAction("NOTIF_RESET_OK");
		filter.addAction("NOTIF_RESET_ERR");
		
		// Listens only for the two reset actions, which UserManager's broadcasts must match
		// exactly.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() != null){
			// Any IllegalArgumentException from unregistering is printed and otherwise ignored, so
			// tearing down the view does not fail.
			try {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

}
