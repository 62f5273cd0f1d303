/*
 * Gives typed access to the onboarding layout's dots indicator, sign-in and skip texts, and
 * ViewPager2, all under a LinearLayout root. The inflate overloads build the tree from
 * activity_onboarding and pass it to bind. bind resolves the four children in order and throws
 * NullPointerException naming the first absent ID. All fields are final and set only by the
 * constructor.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityOnboardingBinding implements ViewBinding {
  public final DotsIndicator indicatorView;

  public final TextView signIn;

  public final TextView skip;

  public final LinearLayout rootView;

  public final ViewPager2 viewPager;

  public ActivityOnboardingBinding(LinearLayout rootView, DotsIndicator indicatorView,
      TextView signIn, TextView skip, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.signIn = signIn;
    this.skip = skip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; a true attachToParent with
    // a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Any break from this labelled block skips the constructor call and falls through to the error
    // path below, with id still holding the failed lookup's ID.
    missingId: {
      id = R.id.indicator_view;
      DotsIndicator indicatorView = (DotsIndicator) ViewBindings.findChildViewById(rootView, R.id.indicator_view);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.sign_in;
      TextView signIn = (TextView) ViewBindings.findChildViewById(rootView, R.id.sign_in);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = (TextView) ViewBindings.findChildViewById(rootView, R.id.skip);
      if (skip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // LinearLayout surfaces as ClassCastException, not the missing-view error.
      return new ActivityOnboardingBinding((LinearLayout) rootView, indicatorView, signIn, skip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
