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
 * A view binding class for the layout {@code item_paywall}.
 */
public final class ItemPaywallBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#btn_sign_in}.
   */
  public final TextView signInButton;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#btn_subscribe}.
   */
  public final TextView subscribeButton;

  /**
   * The same view as the root.
   */
  public final ConstraintLayout container;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#image}.
   */
  public final ImageView image;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#title}.
   */
  public final TextView title;

  /**
   * image comes before container here, unlike the field order. bind passes the root for both root
   * and container.
   */
  public ItemPaywallBinding(ConstraintLayout root, TextView signInButton, TextView subscribeButton,
      ImageView image, ConstraintLayout container, TextView title) {
    this.root = root;
    this.signInButton = signInButton;
    this.subscribeButton = subscribeButton;
    this.image = image;
    this.container = container;
    this.title = title;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemPaywallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemPaywallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_paywall, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout. btn_sign_in, btn_subscribe and title must be TextViews
   * and image an ImageView, or a cast throws ClassCastException.
   */
  public static ItemPaywallBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. Only
    // the first missing view is reported.
    missingId: {
      id = R.id.btn_sign_in;
      TextView signInButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_sign_in);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      TextView subscribeButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_subscribe);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      // container is the root, taken between lookups. It cannot fail, so id is left holding
      // image's id until the title lookup replaces it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ItemPaywallBinding((ConstraintLayout) rootView, signInButton, subscribeButton,
          image, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
