package com.ldf.elle.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/** Tells that Google Play services are missing, so Google sign-in cannot be used. */
public class DialogPlayServicesFragment extends DialogFragment {
    public static DialogPlayServicesFragment newInstance() { return new DialogPlayServicesFragment(); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Les services Google Play sont nécessaires pour se connecter avec Google.")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
