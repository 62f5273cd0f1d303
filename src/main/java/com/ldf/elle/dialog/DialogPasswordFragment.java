/*
 * Shows a dialog that changes the password of the User given to newInstance. It validates the new
 * password locally, sends the change through UserManager.updatePassword, and reports the result
 * that comes back as a local broadcast. onCreateView reads the user from the arguments and
 * registers the receiver. onViewCreated runs after that and wires the buttons, whose handlers
 * depend on the user field, so this order must hold. The forgotten-password link opens
 * DialogPassForgotFragment as a child dialog, prefilled with the user's e-mail.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.dao.User;
import com.ldf.elle.manager.UserManager;

public class DialogPasswordFragment extends DialogFragment {

	/**
	 * Set from the arguments in onCreateView. Both the done handler (username check) and the
	 * passforgot handler (e-mail) read it.
	 */
	User user;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (getView() != null && getActivity() != null) {

				// Enables done on every result, so the form can be submitted again after a
				// failure.
				getView().findViewById(R.id.done).setEnabled(true);

				if (intent.getAction().equals("NOTIF_UPDATE_PASS_OK")) {
					Toast.makeText(context,
							"Le mot de passe a bien \u00e9t\u00e9 chang\u00e9.",
							Toast.LENGTH_SHORT).show();
					dismiss();
				} else if (intent.getAction().equals(
						"NOTIF_UPDATE_PASS_ERR")) {

					// newPasswordBad is tested first, so it wins when both flags are set. When
					// neither flag is set, the generic failure toast is shown.
					boolean newPasswordBad = intent.getBooleanExtra(
							"newPasswordBad", false);
					boolean oldPasswordBad = intent.getBooleanExtra("oldPasswordBad", false);

					if (newPasswordBad)
						Toast.makeText(context, "Nouveau mot de passe non conforme.",
								Toast.LENGTH_SHORT).show();
					
					else if (oldPasswordBad){
						Toast.makeText(context,
								"Mot de passe incorrect.", Toast.LENGTH_SHORT)
								.show();
					}else
						Toast.makeText(context, "Echec.", Toast.LENGTH_SHORT)
								.show();

				}
			}
		}
	};
	
	/**
	 * Closes the soft keyboard linked to the window of the given field. It needs the fragment to
	 * be attached, because it goes through getActivity.
	 */
	final void hideKeybord(EditText v) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void initView(final View view) {

		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});

		view.findViewById(R.id.done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						hideKeybord((EditText) view.findViewById(R.id.oldpass_edit));
						hideKeybord((EditText) view.findViewById(R.id.newpass_edit));
						hideKeybord((EditText) view.findViewById(R.id.renewpass_edit));
						
						String oldPass = ((EditText) view
								.findViewById(R.id.oldpass_edit)).getText()
								.toString();
						String newPass = ((EditText) view
								.findViewById(R.id.newpass_edit)).getText()
								.toString();
						String reNewPass = ((EditText) view
								.findViewById(R.id.renewpass_edit)).getText()
								.toString();

						// Checks run in order: the two entries differ, then the password equals
						// the username, then it is empty, then it is under 4 characters. Only the
						// first failing check shows its toast. For example, "abc" typed twice for
						// user "bob" passes the first three checks and stops at the length check.
						if (!newPass.equals(reNewPass))
							Toast.makeText(
									getActivity(),
									"Les deux mots de passe ne sont pas identiques.",
									Toast.LENGTH_SHORT).show();

						else if (newPass.equals(user.getUserName()))
							Toast.makeText(
									getActivity(),
									"Le mot de passe ne peut pas \u00eatre identique au pseudo.",
									Toast.LENGTH_SHORT).show();

						else if (newPass.length() == 0)
							Toast.makeText(getActivity(),
									"Veuillez saisir votre mot de passe.",
									Toast.LENGTH_SHORT).show();

						else if (newPass.length() < 4) {
							Toast.makeText(
									getActivity(),
									"Votre mot de passe doit contenir au moins 4 caract\u00e8res.",
									Toast.LENGTH_SHORT).show();
						} else {
							// The old password is not checked here. A wrong one comes back as the
							// oldPasswordBad extra in the error broadcast.
							UserManager.getInstance(getActivity())
									.updatePassword(newPass, oldPass);
						}

					}
				});

		view.findViewById(R.id.passforgot).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Uses the child fragment manager, so the reset dialog is nested in this
						// one.
						DialogPassForgotFragment f = DialogPassForgotFragment
								.newInstance(user.getEmail());
						f.show(getChildFragmentManager(), "passForgot");

					}
				});
	}

	public static DialogPasswordFragment newInstance(User user) {
		DialogPasswordFragment f = new DialogPasswordFragment();
		Bundle args = new Bundle();
		args.putSerializable("user", user);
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
		View v = inflater.inflate(R.layout.fragment_dialog_password, container,
				false);

		// Must run before initView, which onViewCreated calls later.
		user = (User) getArguments().getSerializable("user");

		IntentFilter filter = new IntentFilter();
		filter.addAction("NOTIF_UPDATE_PASS_OK");
		filter.addAction("NOTIF_UPDATE_PASS_ERR");

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() != null){
			try {
				// An IllegalArgumentException from unregistering is silently ignored.
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			} catch (java.lang.IllegalArgumentException e) {
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

}
