/*
 * Text watcher bound to one view of InscriptionActivity. After each edit it reruns that field's
 * validator, so the inline error updates while the user types. During the edit it switches the
 * font between a regular face for non-empty text and a light face for empty text. The view is
 * matched against the activity's fields with equals, so watched views that are none of them, such
 * as the country, gender and birth-date labels, only get the font switch.
 */
package com.ldf.elle.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ldf.elle.custom.FontEditText;
import com.ldf.elle.custom.FontTextView;

class CustomTextWatcher implements TextWatcher {

    final InscriptionActivity activity;

    private TextView mTextView;

    public CustomTextWatcher(InscriptionActivity activity, TextView textview) {
        this.activity = activity;
        mTextView = textview;
    }

    public void afterTextChanged(Editable s) {
        if (mTextView.equals(activity.prenom)) {
            activity.isPrenomValid();
        } else if (mTextView.equals(activity.nom)) {
            activity.isNomValid();
        } else if (mTextView.equals(activity.pseudo)) {
            activity.isPseudoValid();
        } else if (mTextView.equals(activity.email)) {
            activity.isEmailValid();
        } else if (mTextView.equals(activity.pass)) {
            activity.isPassValid();
        } else if (mTextView.equals(activity.passConfirm)) {
            activity.isPassConfirmValid();
        } else if (mTextView.equals(activity.codePostal)) {
            activity.isCodePostalValid();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing the first character takes the length from 0 to 1 and switches to the
        // regular face, and deleting the last character goes back to the light face.
        if (s.length() > 0) {
            if (mTextView instanceof FontEditText) {
                ((FontEditText) mTextView).refreshFont("Roboto-Regular.ttf");
            } else if (mTextView instanceof FontTextView) {
                ((FontTextView) mTextView).refreshFont("Roboto-Regular.ttf");
            }
        } else {
            if (mTextView instanceof FontEditText) {
                ((FontEditText) mTextView).refreshFont("Roboto-Light.ttf");
            } else if (mTextView instanceof FontTextView) {
                ((FontTextView) mTextView).refreshFont("Roboto-Light.ttf");
            }
        }
    }
}
