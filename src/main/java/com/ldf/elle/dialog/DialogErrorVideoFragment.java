/*
 * Error alert for a video that cannot be played. Pressing OK and cancelling both finish the host
 * activity, so the user leaves the screen that failed.
 */
package com.ldf.elle.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ldf.elle.R;

public class DialogErrorVideoFragment extends DialogFragment {

    public static DialogErrorVideoFragment newInstance() {
        return new DialogErrorVideoFragment();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Finishes the host before the base cancel handling runs.
        getActivity().finish();
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher).setMessage("Impossible de lire la vidéo.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }).create();
    }

}
