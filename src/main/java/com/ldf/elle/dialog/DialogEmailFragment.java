/*
 * Full-screen dialog for changing the account e-mail. OK validates the typed address and asks
 * UserManager to update it. The outcome comes back as a local broadcast, heard only while the view
 * exists. The dialog closes only on success or cancel; errors show a toast and leave it open.
 */
package com.ldf.elle.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.dao.User;
import com.ldf.elle.manager.UserManager;

public class DialogEmailFragment extends DialogFragment {
    private User user;

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {

            // A broadcast can land after the view or activity is gone, and then nothing is
            // touched. Otherwise OK is enabled on every result, success or error.
            if (getView() != null && getActivity() != null) {
                getView().findViewById(R.id.btn_ok).setEnabled(true);

                // Any action other than NOTIF_UPDATE_EMAIL_OK is a failure; the emailUsed extra,
                // false when absent, picks which message is shown.
                if (intent.getAction().equals("NOTIF_UPDATE_EMAIL_OK")) {
                    Toast.makeText(context, "Un e-mail vous a été envoyé pour confirmer le changement d'adresse e-mail.", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else if (intent.getBooleanExtra("emailUsed", false)) {
                    Toast.makeText(context, "Cet e-mail est déjà enregistré.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Impossible de changer l'e-mail.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    final void hideKeybord(EditText edt) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    private void initView(final View v) {

        v.findViewById(R.id.btn_annuler).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View vb) {
                hideKeybord((EditText) v.findViewById(R.id.emailEdt));

                String adresseMail = ((EditText) v.findViewById(R.id.emailEdt)).getText().toString();
                // Checks run in order: address syntax, then sameness with the current user's
                // e-mail, then the update request. The first failing check shows a toast and sends
                // nothing. UserManager.getUser() must not be null here.
                if (!Patterns.EMAIL_ADDRESS.matcher(adresseMail).matches())
                    Toast.makeText(getActivity(), "Veuillez saisir un e-mail valide.", Toast.LENGTH_SHORT).show();
                else if (adresseMail.equals(UserManager.getUser().getEmail())) {
                    Toast.makeText(getActivity(), "Cet e-mail est identique au précédent.", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the request without closing the dialog; the receiver handles the
                    // reply.
                    UserManager.getInstance(getActivity()).updateEmail(adresseMail);
                }

            }
        });

    }

    public static DialogEmailFragment newInstance(User user) {

        DialogEmailFragment mDialog = new DialogEmailFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        mDialog.setArguments(args);
        return mDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: no title
        setStyle(1, R.style.FullscreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_email, container, false);
        // Reads back the User given to newInstance, so the arguments must come from there.
        user = (User) getArguments().getSerializable("user");

        IntentFilter iF = new IntentFilter();
        iF.addAction("NOTIF_UPDATE_EMAIL_OK");
        iF.addAction("NOTIF_UPDATE_EMAIL_ERR");
        // Registration is tied to the view's lifetime and undone in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.receiver, iF);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            try {
                // An IllegalArgumentException from unregistering a receiver that is not registered
                // is swallowed, so teardown never fails on it.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
