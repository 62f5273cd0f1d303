package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.mlkit_vision_face_bundled.sc_2;
import com.ldf.elle.view.R;

import binding.ViewBindingHolder;

/**
 * Holds the views of R.layout.fragment_date_spinner. The root must be a LinearLayout.
 */
public final class FragmentDateSpinnerBinding implements ViewBindingHolder {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final DatePicker spinner;

    @NonNull
    public final FrameLayout toolbar;

    @NonNull
    public final TextView validate;

    public FragmentDateSpinnerBinding(@NonNull LinearLayout linearLayout, @NonNull DatePicker datePicker,
            @NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.root = linearLayout;
        this.spinner = datePicker;
        this.toolbar = frameLayout;
        this.validate = textView;
    }

    @NonNull
    public static FragmentDateSpinnerBinding bind(@NonNull View view) {
        // i is updated before each lookup so a failure names the exact missing ID.
        int i = R.id.spinner;
        DatePicker datePicker = (DatePicker) sc_2.a(R.id.spinner, view);
        if (datePicker != null) {
            i = R.id.title;
            // title must be present, yet it gets no field.
            if (((TextView) sc_2.a(R.id.title, view)) != null) {
                i = R.id.toolbar;
                FrameLayout frameLayout = (FrameLayout) sc_2.a(R.id.toolbar, view);
                if (frameLayout != null) {
                    i = R.id.validate;
                    TextView textView = (TextView) sc_2.a(R.id.validate, view);
                    if (textView != null) {
                        // A root other than LinearLayout makes this cast throw ClassCastException.
                        return new FragmentDateSpinnerBinding((LinearLayout) view, datePicker, frameLayout, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentDateSpinnerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentDateSpinnerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated without attaching, so bind gets the layout root and not the parent.
        View inflate = layoutInflater.inflate(R.layout.fragment_date_spinner, viewGroup, false);
        // z true with a null viewGroup throws NullPointerException at addView.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
