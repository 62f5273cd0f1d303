/*
 * Binds activity_subscription, whose root FrameLayout is also the content container, so rootView
 * and contentLayout hold the same object. bind does no child lookups: it checks the root for null
 * and casts it.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ldf.elle.view.R;

public final class ActivitySubscriptionBinding implements ViewBinding {
  public final FrameLayout contentLayout;

  public final FrameLayout rootView;

  public ActivitySubscriptionBinding(FrameLayout rootView, FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Without this check a null would cast to null and give a binding whose fields are both
      // null.
      throw new NullPointerException("rootView");
    }

    FrameLayout contentLayout = (FrameLayout) rootView;

    // The cast root is passed twice: getRoot returns rootView and contentLayout names the same
    // frame.
    return new ActivitySubscriptionBinding(contentLayout, contentLayout);
  }
}
