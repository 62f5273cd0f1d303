/*
 * Link span that forwards each tap to the listener it was built with and draws its text
 * underlined, in the activity's red color and regular font.
 */
package com.ldf.elle.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ldf.elle.R;
import com.ldf.elle.manager.DataManager;

class ClickableString extends ClickableSpan {

    final InscriptionActivity activity;

    private View.OnClickListener mListener;
    public ClickableString(InscriptionActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Runs on every redraw of the span, so the typeface is looked up through DataManager each
        // time rather than kept in a field.
        ds.setTypeface(DataManager.getInstance(activity).getFont("Roboto-Regular.ttf"));
        ds.setUnderlineText(true);
        ds.setColor(activity.getResources().getColor(R.color.redElleColor));
    }
}
