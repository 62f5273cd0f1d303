package com.ldf.elle.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/** Asks for a rating of the app, opening its store page. */
public class DialogVotingApplication extends DialogFragment {
    public static DialogVotingApplication newInstance() { return new DialogVotingApplication(); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String pkg = getActivity().getPackageName();
        return new AlertDialog.Builder(getActivity())
                .setMessage("Vous aimez l'application ? Donnez-lui une note.")
                .setPositiveButton("Noter", (d, w) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))))
                .setNegativeButton("Non merci", null).create();
    }
}
