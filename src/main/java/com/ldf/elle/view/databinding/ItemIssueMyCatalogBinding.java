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

/**
 * A view binding class for the layout {@code item_issue_my_catalog}.
 */
public final class ItemIssueMyCatalogBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#btn_delete}.
   */
  public final ImageView deleteButton;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#btn_read}.
   */
  public final TextView readButton;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#cover}.
   */
  public final ImageView cover;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#date}.
   */
  public final TextView date;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#date_label}.
   */
  public final TextView dateLabel;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#icon_stop}.
   */
  public final ImageView stopIcon;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#progress_download}.
   */
  public final CircularProgressBar progressBar;

  /**
   * bind passes each child only after checking it is non-null, and passes the cast rootView as
   * root.
   */
  public ItemIssueMyCatalogBinding(ConstraintLayout root, ImageView deleteButton,
      TextView readButton, ImageView cover, TextView date, TextView dateLabel, ImageView stopIcon,
      CircularProgressBar progressBar) {
    this.root = root;
    this.deleteButton = deleteButton;
    this.readButton = readButton;
    this.cover = cover;
    this.date = date;
    this.dateLabel = dateLabel;
    this.stopIcon = stopIcon;
    this.progressBar = progressBar;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout_
   * attributes take no effect until the view is added to a parent.
   */
  public static ItemIssueMyCatalogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemIssueMyCatalogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached by addView below. That way the returned
    // view is the layout root rather than parent, while parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_issue_my_catalog, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout, or the cast throws ClassCastException. Each of the seven
   * ids must give a non-null view of the declared type.
   */
  public static ItemIssueMyCatalogBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id of the view that was
      // missing. Checks run top to bottom, so only the first missing view is reported.
      id = R.id.btn_delete;
      ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_delete);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btn_read;
      TextView readButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_read);
      if (readButton == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.date_label);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.icon_stop;
      ImageView stopIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_stop);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.progress_download;
      CircularProgressBar progressBar = (CircularProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_download);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemIssueMyCatalogBinding((ConstraintLayout) rootView, deleteButton, readButton,
          cover, date, dateLabel, stopIcon, progressBar);
    }
    // The message carries the resource name in package:type/entry form, ending in id/btn_delete
    // for example, instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
