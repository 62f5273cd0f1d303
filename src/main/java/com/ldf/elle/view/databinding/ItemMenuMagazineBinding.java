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
 * A view binding class for the layout {@code item_menu_magazine}.
 */
public final class ItemMenuMagazineBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#cover}.
   */
  public final ImageView cover;

  public ItemMenuMagazineBinding(ConstraintLayout root, ImageView cover) {
    this.root = root;
    this.cover = cover;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemMenuMagazineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemMenuMagazineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_menu_magazine, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout. Binding fails unless both cover and title are found,
   * checked in that order.
   */
  public static ItemMenuMagazineBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. Only
    // the first missing view is reported.
    missingId: {
      id = R.id.cover;
      ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ItemMenuMagazineBinding((ConstraintLayout) rootView, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
