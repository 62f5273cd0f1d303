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
 * A view binding class for the layout {@code layout_no_network}.
 */
public final class LayoutNoNetworkBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#btn_no_network}.
   */
  public final TextView noNetworkButton;

  /**
   * bind passes the cast root and the button found under btn_no_network.
   */
  public LayoutNoNetworkBinding(ConstraintLayout root, TextView noNetworkButton) {
    this.root = root;
    this.noNetworkButton = noNetworkButton;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static LayoutNoNetworkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static LayoutNoNetworkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.layout_no_network, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout. All four ids must be found, checked in the order
   * btn_no_network, desc_no_network, icon_no_network, title_no_network.
   */
  public static LayoutNoNetworkBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id.
    missingId: {
      id = R.id.btn_no_network;
      TextView noNetworkButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_no_network);
      if (noNetworkButton == null) {
        break missingId;
      }

      id = R.id.desc_no_network;
      TextView descNoNetwork = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc_no_network);
      if (descNoNetwork == null) {
        break missingId;
      }

      id = R.id.icon_no_network;
      ImageView iconNoNetwork = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_no_network);
      if (iconNoNetwork == null) {
        break missingId;
      }

      id = R.id.title_no_network;
      TextView titleNoNetwork = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_no_network);
      if (titleNoNetwork == null) {
        break missingId;
      }

      return new LayoutNoNetworkBinding((ConstraintLayout) rootView, noNetworkButton);
    }
    // The message names the view by resource name, for example one ending in id/title_no_network.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
