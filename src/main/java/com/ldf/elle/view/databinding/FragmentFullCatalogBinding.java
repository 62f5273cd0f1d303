/*
 * Binds the full catalog layout, whose root is a ConstraintLayout: a subscribe button text, an
 * included no-network block, a paywall container, a progress bar and a recycler view. bind looks
 * these up by id and throws a NullPointerException naming the first one missing. It hands the
 * no_network view to LayoutNoNetworkBinding.bind and keeps the result as the nested noNetwork
 * binding. inflate inflates R.layout.fragment_full_catalog and calls bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentFullCatalogBinding implements ViewBinding {
    @NonNull
    public final TextView btnSubscribe;

    /**
     * This holds a binding object rather than a view; it is built from the view found under
     * no_network.
     */
    @NonNull
    public final LayoutNoNetworkBinding noNetwork;

    @NonNull
    public final LinearLayout paywall;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout root;

    public FragmentFullCatalogBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView,
            @NonNull LayoutNoNetworkBinding layoutNoNetworkBinding, @NonNull LinearLayout linearLayout,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView2) {
        this.root = constraintLayout;
        this.btnSubscribe = textView;
        this.noNetwork = layoutNoNetworkBinding;
        this.paywall = linearLayout;
        this.progress = progressBar;
        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static FragmentFullCatalogBinding bind(@NonNull View view) {
        int i = R.id.btn_subscribe;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btn_subscribe);
        if (textView != null) {
            i = R.id.no_network;
            // This is kept as a plain View, since it is used only to build the nested binding.
            View noNetworkView = ViewBindings.findChildViewById(view, R.id.no_network);
            if (noNetworkView != null) {
                // The nested bind runs before i moves on to paywall, so an exception thrown inside
                // it comes from LayoutNoNetworkBinding and not from the throw below.
                LayoutNoNetworkBinding bind = LayoutNoNetworkBinding.bind(noNetworkView);
                i = R.id.paywall;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.paywall);
                if (linearLayout != null) {
                    i = R.id.progress;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress);
                    if (progressBar != null) {
                        i = R.id.recycler_view;
                        RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView2 != null) {
                            // The unchecked ConstraintLayout cast throws ClassCastException if the
                            // root is of another type.
                            return new FragmentFullCatalogBinding((ConstraintLayout) view, textView, bind, linearLayout, progressBar, recyclerView2);
                        }
                    }
                }
            }
        }
        // This is reached only when one of the four direct lookups returned null; i then names
        // that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentFullCatalogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentFullCatalogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot false keeps bind working on the layout's own root. A true z needs a
        // non-null viewGroup, because addView is then called on it.
        View inflate = layoutInflater.inflate(R.layout.fragment_full_catalog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
