package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@code item_title}.
 */
public final class ItemTitleBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#buttonSeeMore}.
   */
  public final TextView seeMoreButton;

  /**
   * The same view as the root.
   */
  public final ConstraintLayout container;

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
  public ItemTitleBinding(ConstraintLayout root, TextView seeMoreButton, View separator,
      TextView title, ConstraintLayout container) {
    this.root = root;
    this.seeMoreButton = seeMoreButton;
    this.separator = separator;
    this.title = title;
    this.container = container;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_title, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout. buttonSeeMore and title must be TextViews, and separator
   * may be any View.
   */
  public static ItemTitleBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. Only
    // the first missing view is reported.
    missingId: {
      id = R.id.buttonSeeMore;
      TextView seeMoreButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.buttonSeeMore);
      if (seeMoreButton == null) {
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

      return new ItemTitleBinding((ConstraintLayout) rootView, seeMoreButton, separator, title,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
