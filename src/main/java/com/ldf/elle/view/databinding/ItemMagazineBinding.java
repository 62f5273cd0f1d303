package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@code item_magazine}.
 */
public final class ItemMagazineBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#button}.
   */
  public final TextView button;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#cover}.
   */
  public final ImageView cover;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#separator}.
   */
  public final View separator;

  public ItemMagazineBinding(ConstraintLayout root, TextView button, ImageView cover,
      View separator) {
    this.root = root;
    this.button = button;
    this.cover = cover;
    this.separator = separator;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemMagazineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemMagazineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_magazine, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout holding button, cover and separator. separator is not
   * cast, so any View type fits it.
   */
  public static ItemMagazineBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. Only
    // the first missing view is reported.
    missingId: {
      id = R.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      return new ItemMagazineBinding((ConstraintLayout) rootView, button, cover, separator);
    }
    // The id becomes its resource name for the message, for example one ending in id/cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
