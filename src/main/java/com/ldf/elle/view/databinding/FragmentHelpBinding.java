/*
 * Binds the help screen layout, keeping the FAQ button, the email and phone text views and the
 * ScrollView root. bind checks ten ids in sequence. Seven of them (abo_desc, the three icons, the
 * two other_question texts and phone_price) only have to exist and are dropped afterwards. The
 * first id not found is named in a NullPointerException; otherwise the constructor receives the
 * four kept views. inflate inflates R.layout.fragment_help and ends in bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentHelpBinding implements ViewBinding {
    @NonNull
    public final TextView btnFaq;

    @NonNull
    public final TextView email;

    @NonNull
    public final TextView phone;

    @NonNull
    public final ScrollView root;

    /**
     * The three TextView parameters are matched by position: the first becomes btnFaq, the second
     * email and the third phone.
     */
    public FragmentHelpBinding(@NonNull ScrollView scrollView, @NonNull TextView textView, @NonNull TextView textView2,
            @NonNull TextView textView3) {
        this.root = scrollView;
        this.btnFaq = textView;
        this.email = textView2;
        this.phone = textView3;
    }

    @NonNull
    public static FragmentHelpBinding bind(@NonNull View view) {
        // The first lookup only tests for presence, but i is set before it, so a missing abo_desc
        // is still reported by name.
        int i = R.id.abo_desc;
        if (((TextView) ViewBindings.findChildViewById(view, R.id.abo_desc)) != null) {
            i = R.id.btn_faq;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_faq);
            if (textView != null) {
                i = R.id.email;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.email);
                if (textView2 != null) {
                    i = R.id.icon;
                    if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon)) != null) {
                        i = R.id.icon_email;
                        if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon_email)) != null) {
                            i = R.id.icon_phone;
                            if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon_phone)) != null) {
                                i = R.id.other_question_desc;
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.other_question_desc)) != null) {
                                    i = R.id.other_question_title;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.other_question_title)) != null) {
                                        i = R.id.phone;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.phone);
                                        if (textView3 != null) {
                                            i = R.id.phone_price;
                                            // phone_price is checked last, so even when every kept
                                            // view is present, its absence fails the bind.
                                            if (((TextView) ViewBindings.findChildViewById(view, R.id.phone_price)) != null) {
                                                // The root is cast to ScrollView without a check, so
                                                // a root of another type raises ClassCastException.
                                                return new FragmentHelpBinding((ScrollView) view, textView, textView2, textView3);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false returns the ScrollView root for bind. A true z
        // requires a non-null viewGroup, since addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.fragment_help, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
