/*
 * Collects the delete button, description and title of the delete-account layout into one object.
 * bind looks them up by id under the inflated ScrollView and also requires icon_account to be
 * present without keeping it. It throws a NullPointerException naming the first absent id;
 * otherwise the constructor stores the views and getRoot exposes the ScrollView. inflate inflates
 * R.layout.fragment_delete_account and then calls bind.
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
import com.ldf.elle.view.utils.customlayout.RequestButton;

import androidx.viewbinding.ViewBinding;

public final class FragmentDeleteAccountBinding implements ViewBinding {
    @NonNull
    public final RequestButton delete;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ScrollView root;

    @NonNull
    public final TextView title;

    /**
     * Both TextView parameters have the same type, so their order matters: the first becomes desc
     * and the second title, matching the order in which bind passes them.
     */
    public FragmentDeleteAccountBinding(@NonNull ScrollView scrollView, @NonNull RequestButton requestButton,
            @NonNull TextView textView, @NonNull TextView textView2) {
        this.root = scrollView;
        this.delete = requestButton;
        this.desc = textView;
        this.title = textView2;
    }

    @NonNull
    public static FragmentDeleteAccountBinding bind(@NonNull View view) {
        // Views are looked up in the order delete, desc, icon_account, title. If desc and title
        // are both absent, the message names desc only.
        int i = R.id.delete;
        RequestButton requestButton = (RequestButton) ViewBindings.findChildViewById(view, R.id.delete);
        if (requestButton != null) {
            i = R.id.desc;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.desc);
            if (textView != null) {
                i = R.id.icon_account;
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon_account)) != null) {
                    i = R.id.title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                    if (textView2 != null) {
                        // The unchecked ScrollView cast throws ClassCastException for a root of
                        // any other type.
                        return new FragmentDeleteAccountBinding((ScrollView) view, requestButton, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The layout is inflated with attachToRoot false so that bind receives its ScrollView.
        // With z true it is then added to viewGroup, which must be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_delete_account, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
