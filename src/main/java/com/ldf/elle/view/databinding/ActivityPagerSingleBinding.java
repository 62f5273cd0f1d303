/*
 * Binds the single-pager layout: a back image and a title text under a LinearLayout root. inflate
 * builds activity_pager_single and hands the tree to bind. bind resolves the children in order,
 * stopping at the first absent ID with a NullPointerException that names it.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

public final class ActivityPagerSingleBinding implements ViewBinding {
  public final ImageView back;

  public final LinearLayout rootView;

  public final TextView title;

  public ActivityPagerSingleBinding(LinearLayout rootView, ImageView back, TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pager_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagerSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      // The cast happens once back is found; a root of another type throws ClassCastException
      // before the later lookups run.
      LinearLayout root = (LinearLayout) rootView;

      // fragment_container_view must exist for binding to succeed, yet no field holds it and the
      // constructor does not take it.
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.fragment_container_view);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ActivityPagerSingleBinding(root, back, title);
    }
    // id still holds the last attempted ID, so the message names the first required child that was
    // absent, as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
