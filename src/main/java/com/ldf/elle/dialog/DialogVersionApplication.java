package com.ldf.elle.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

/** Proposes the newer version of the app, opening its store page. */
public class DialogVersionApplication extends DialogFragment {
    public static DialogVersionApplication newInstance() { return new DialogVersionApplication(); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String pkg = getActivity().getPackageName();
        return new AlertDialog.Builder(getActivity())
                .setMessage("Une nouvelle version de l'application est disponible.")
                .setPositiveButton("Mettre à jour", (d, w) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))))
                .setNegativeButton("Plus tard", null).create();
    }
}
