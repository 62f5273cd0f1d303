package com.ldf.elle.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.ldf.elle.adapter.SigneDialogAdapter;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.view.HoroscopeSettingsActivity;

import java.util.List;

/** Chooses an astrological sign among the loaded ones; the choice goes to the horoscope settings screen. */
public class DialogSignesFragment extends DialogFragment {
    private String title;
    private SigneAstro selected;

    public static DialogSignesFragment newInstance(String title, SigneAstro selected) {
        DialogSignesFragment f = new DialogSignesFragment();
        f.title = title;
        f.selected = selected;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<SigneAstro> signs = DataManager.getInstance(getActivity()).getListSignes();
        int position = signs == null || selected == null ? -1 : indexOf(signs, selected);
        ListView list = new ListView(getActivity());
        list.setAdapter(new SigneDialogAdapter(getActivity(), this, signs, selected, position));
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(list).create();
    }

    private static int indexOf(List<SigneAstro> signs, SigneAstro s) {
        for (int i = 0; i < signs.size(); i++) if (signs.get(i).getSigne().equals(s.getSigne())) return i;
        return -1;
    }

    /** The sign chosen: handed to the settings screen, then the dialog closes. */
    public void setSelection(SigneAstro sign) {
        selected = sign;
        if (getActivity() instanceof HoroscopeSettingsActivity) ((HoroscopeSettingsActivity) getActivity()).selectSigne(sign);
        dismissAllowingStateLoss();
    }
}
