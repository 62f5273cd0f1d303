/*
 * Binds the fragment_article_pager_inter layout, a RelativeLayout root that holds an ad container
 * and left and right scroll indicator images. inflate builds the tree and hands its root to bind.
 * bind looks up each id in turn and either returns the filled binding or throws, naming the first
 * id that is absent.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentArticlePagerInterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageView scrollIndicatorLeft;

  @NonNull
  public final ImageView scrollIndicatorRight;

  public FragmentArticlePagerInterBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull ImageView scrollIndicatorLeft,
      @NonNull ImageView scrollIndicatorRight) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.scrollIndicatorLeft = scrollIndicatorLeft;
    this.scrollIndicatorRight = scrollIndicatorRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticlePagerInterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticlePagerInterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root afterwards, so parent only supplies
    // layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_article_pager_inter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticlePagerInterBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      // The root cast comes after the ad container lookup, so a missing ad_view_container is
      // reported before a wrong root type raises ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scroll_indicator_left;
      ImageView scrollIndicatorLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.scroll_indicator_right;
      ImageView scrollIndicatorRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scrollIndicatorRight == null) {
        break missingId;
      }

      return new FragmentArticlePagerInterBinding(root, adViewContainer, scrollIndicatorLeft,
          scrollIndicatorRight);
    }
    // Only reached by break. If ad_view_container and scroll_indicator_left are found but
    // scroll_indicator_right is not, id holds R.id.scroll_indicator_right, and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
