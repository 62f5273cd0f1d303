package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@code item_loading}.
 */
public final class ItemLoadingBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  public ItemLoadingBinding(ConstraintLayout root) {
    this.root = root;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned; attaching,
    // when asked for, is done by addView.
    View view = inflater.inflate(R.layout.item_loading, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * There are no child lookups here to fail, so null is checked directly. A root that is not a
   * ConstraintLayout throws ClassCastException at the cast.
   */
  public static ItemLoadingBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemLoadingBinding((ConstraintLayout) rootView);
  }
}
