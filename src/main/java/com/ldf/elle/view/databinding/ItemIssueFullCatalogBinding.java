/*
 * Wraps the item_issue_full_catalog layout and exposes a download button, cover image,
 * call-to-action and date labels, and a CircularProgressBar for download progress. inflate loads
 * the layout and hands the root to bind. bind looks up six children in a fixed order and throws
 * naming the first missing one. The root must be a ConstraintLayout.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.utils.customlayout.CircularProgressBar;

import androidx.viewbinding.ViewBinding;

public final class ItemIssueFullCatalogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public ItemIssueFullCatalogBinding(ConstraintLayout rootView, ImageView btnDownload, ImageView cover, TextView cta, TextView date, CircularProgressBar progressDownload) {
        this.rootView = rootView;
        this.btnDownload = btnDownload;
        this.cover = cover;
        this.cta = cta;
        this.date = date;
        this.progressDownload = progressDownload;
    }

    /**
     * The order is btn_download, cover, cta, date, date_label, progress_download. Each check is
     * nested, so a binding is built only when all six are found.
     */
    public static ItemIssueFullCatalogBinding bind(View rootView) {
        int i = R.id.btn_download;
        ImageView btnDownload = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (btnDownload != null) {
            i = R.id.cover;
            ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (cover != null) {
                i = R.id.cta;
                TextView cta = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (cta != null) {
                    i = R.id.date;
                    TextView date = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (date != null) {
                        i = R.id.date_label;
                        // date_label only has to be present for bind to succeed; it gets no field.
                        if (((TextView) ViewBindings.findChildViewById(rootView, i)) != null) {
                            i = R.id.progress_download;
                            CircularProgressBar progressDownload = (CircularProgressBar) ViewBindings.findChildViewById(rootView, i);
                            if (progressDownload != null) {
                                return new ItemIssueFullCatalogBinding((ConstraintLayout) rootView, btnDownload, cover, cta, date, progressDownload);
                            }
                        }
                    }
                }
            }
        }
        // If everything up to date_label is found but progress_download is not, i holds
        // R.id.progress_download and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemIssueFullCatalogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemIssueFullCatalogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the item root for bind. With attachToParent true the root is
        // then added to parent, which must not be null.
        View root = inflater.inflate(R.layout.item_issue_full_catalog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public final ImageView btnDownload;
    public final ImageView cover;
    public final TextView cta;
    public final TextView date;

    /**
     * The CircularProgressBar from the app's customlayout package, found under
     * R.id.progress_download.
     */
    public final CircularProgressBar progressDownload;
}
