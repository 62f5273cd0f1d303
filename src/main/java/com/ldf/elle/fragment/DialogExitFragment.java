package com.ldf.elle.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Asks before leaving the app; yes finishes the activity. */
public class DialogExitFragment extends DialogFragment {
    public static DialogFragment newInstance() { return new DialogExitFragment(); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(com.ldf.elle.view.R.string.alert_dialog_two_buttons_exit)
                .setPositiveButton(com.ldf.elle.view.R.string.alert_dialog_ok, (d, w) -> getActivity().finish())
                .setNegativeButton(com.ldf.elle.view.R.string.alert_dialog_cancel, null).create();
    }
}
