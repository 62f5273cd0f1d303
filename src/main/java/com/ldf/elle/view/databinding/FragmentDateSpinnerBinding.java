/*
 * Gives typed access to the date spinner layout's DatePicker, toolbar and validate text view. bind
 * looks each one up by id under the given view and also requires a title view, which it does not
 * store. It throws a NullPointerException with the resource name of the first view not found. The
 * inflate overloads inflate R.layout.fragment_date_spinner and go through bind, so both paths
 * share the same checks.
 */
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

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentDateSpinnerBinding implements ViewBinding {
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
        // i starts at R.id.spinner so that a missing DatePicker is reported even though it is the
        // first lookup.
        int i = R.id.spinner;
        DatePicker datePicker = (DatePicker) ViewBindings.findChildViewById(view, R.id.spinner);
        if (datePicker != null) {
            i = R.id.title;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.title)) != null) {
                i = R.id.toolbar;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.toolbar);
                if (frameLayout != null) {
                    i = R.id.validate;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.validate);
                    if (textView != null) {
                        // The given view becomes root through an unchecked LinearLayout cast, so a
                        // root of another type throws ClassCastException.
                        return new FragmentDateSpinnerBinding((LinearLayout) view, datePicker, frameLayout, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentDateSpinnerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // This behaves like the three-argument form with no parent and z false, so nothing is
        // attached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentDateSpinnerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_date_spinner, viewGroup, false);
        // Adding the view after inflating, rather than inflating with attachToRoot true, keeps the
        // returned view the layout root that bind expects. viewGroup must not be null when z is
        // true.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
