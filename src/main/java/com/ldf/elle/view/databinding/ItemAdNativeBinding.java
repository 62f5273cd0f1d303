/*
 * Binds the native ad item layout: a ConstraintLayout root whose FrameLayout child with ID
 * ad_container is exposed as adContainer. The shape is the same as the plain ad binding, but this
 * class inflates item_ad_native. Each path through inflate ends in bind, which returns the binding
 * or throws naming the missing ID.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemAdNativeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemAdNativeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adContainer) {
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemAdNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the item's own root. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_ad_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdNativeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only one ID is checked, so the exception message can name nothing but ad_container.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_container);
      if (adContainer == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; a different root type fails here with
      // ClassCastException rather than with the missing-ID message.
      return new ItemAdNativeBinding((ConstraintLayout) rootView, adContainer);
    }
    // Reached only through the break above, with id still holding the ID of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
