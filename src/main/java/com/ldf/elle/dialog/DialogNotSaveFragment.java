/*
 * Full-screen, untitled three-button dialog. Its confirming button leaves the host activity, with
 * the exit transition where the platform supports one. The other two buttons keep the user on the
 * current screen.
 */
package com.ldf.elle.dialog;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.elle.R;

/**
 * Quit and cancel only close the dialog. Only OK goes on to call ActivityCompat.finishAfterTransition with the host activity.
 */
public class DialogNotSaveFragment extends DialogFragment {

    private void initView(View v) {

        v.findViewById(R.id.btn_quitter).setOnClickListener(new View.OnClickListener() {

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
        
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before ActivityCompat.finishAfterTransition is called.
                dismiss();
                // getActivity() is read after dismiss(), so this relies on the fragment still
                // being attached at that moment. Where activity transitions are not supported,
                // this call simply finishes the activity.
                ActivityCompat.finishAfterTransition(getActivity());
            }
        });

    }

    /**
     * Takes no arguments, so the dialog carries no state and is rebuilt the same way after
     * recreation.
     */
    public static DialogNotSaveFragment newInstance() {
        DialogNotSaveFragment mDialog = new DialogNotSaveFragment();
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
        // The layout must contain btn_quitter, btn_annuler and btn_ok, because initView looks each
        // one up and uses it without a null check.
        return inflater.inflate(R.layout.dialog_not_save, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
