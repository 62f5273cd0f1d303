/*
 * Full-screen message shown with the e-mail passed to newInstance; every dismissal of it also
 * finishes the host activity.
 */
package com.ldf.elle.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldf.elle.R;

public class DialogInscriptionOkFragment extends DialogFragment {

    /**
     * The message view shows the raw e-mail string from the arguments. Both buttons only dismiss,
     * leaving onDismiss to finish the activity.
     */
    private void initView(View v) {

        ((TextView)v.findViewById(R.id.txt_msg)).setText(getArguments().getString("email"));

        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        v.findViewById(R.id.btn_annuler).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static DialogInscriptionOkFragment newInstance(String email) {
        DialogInscriptionOkFragment mDialog = new DialogInscriptionOkFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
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
        return inflater.inflate(R.layout.dialog_inscription_ok, container, false);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Each way the dialog closes, cancelling included, ends here and ends the activity.
        // getActivity() must still return the host when this runs.
        super.onDismiss(dialog);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
