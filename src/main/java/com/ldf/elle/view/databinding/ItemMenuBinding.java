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
 * A view binding class for the layout {@code item_menu}.
 */
public final class ItemMenuBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * The same view as the root.
   */
  public final ConstraintLayout container;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#icon}.
   */
  public final ImageView icon;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#separator}.
   */
  public final View separator;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#title}.
   */
  public final TextView title;

  /**
   * container comes last here though it is declared second. bind passes the same root object for
   * both root and container.
   */
  public ItemMenuBinding(ConstraintLayout root, ImageView icon, View separator, TextView title,
      ConstraintLayout container) {
    this.root = root;
    this.icon = icon;
    this.separator = separator;
    this.title = title;
    this.container = container;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout, or the casts throw ClassCastException. icon, separator
   * and title must all be found.
   */
  public static ItemMenuBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // container is the root itself, so it needs no lookup and can never be the missing view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemMenuBinding((ConstraintLayout) rootView, icon, separator, title, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
