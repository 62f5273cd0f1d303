package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

/**
 * The type Activity web view binding.
 */
public final class ActivityWebViewBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final WebView webView;

    /**
     * Both arguments are stored as given, with no null checks. Only bind guarantees them.
     */
    public ActivityWebViewBinding(ConstraintLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Inflate activity web view binding.
     *
     * @param inflater the inflater
     * @return the activity web view binding
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate activity web view binding.
     *
     * @param inflater         the inflater
     * @param parent           the parent
     * @param attachToParent   the attach to parent
     * @return the activity web view binding
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so that bind receives the layout root itself. Attaching
        // to parent, which must then be non-null, happens explicitly.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind activity web view binding.
     *
     * @param rootView the root view
     * @return the activity web view binding
     */
    public static ActivityWebViewBinding bind(View rootView) {

        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException, not with the missing-view exception.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.web_view);
            if (webView != null) {
                return new ActivityWebViewBinding(rootLayout, webView);
            }
        }
        // Reached only when the web_view check fails, so the message always names web_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
