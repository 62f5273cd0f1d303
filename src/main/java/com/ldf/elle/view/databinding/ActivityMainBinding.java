/*
 * Holds typed references to the views of the activity_main layout, whose top element is a
 * ConstraintLayout, so callers reach them without repeated lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind looks up each required child by ID in a fixed order and
 * builds the instance only if every lookup succeeds; otherwise it throws, naming the first ID it
 * did not find. Every field is final and set once by the constructor, and getRoot returns the
 * layout's root.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.ldf.elle.view.R;

public final class ActivityMainBinding implements ViewBinding {
  public final AppBarLayout appBar;

  /**
   * Extended floating action button bound from the btn_ads_backdoor ID; the field name does not
   * follow that ID, so search by ID when tracing it in the layout.
   */
  public final ExtendedFloatingActionButton btnPridaRel;

  public final ConstraintLayout rootView;

  public final ImageView iconAccount;

  public final BottomNavigationView navView;

  public final TextView subscription;

  public final Toolbar toolbar;

  /**
   * Bound from the ID view with no narrower cast, so callers get only the methods of View.
   */
  public final View view;

  public ActivityMainBinding(ConstraintLayout rootView, AppBarLayout appBar,
      ExtendedFloatingActionButton btnPridaRel, ImageView iconAccount,
      BottomNavigationView navView, TextView subscription, Toolbar toolbar, View view) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPridaRel = btnPridaRel;
    this.iconAccount = iconAccount;
    this.navView = navView;
    this.subscription = subscription;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching; attaching
    // happens separately below, and parent must be non-null when attachToParent is true or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup, so after a break it still holds the ID of the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_ads_backdoor;
      ExtendedFloatingActionButton btnPridaRel =
          (ExtendedFloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.btn_ads_backdoor);
      if (btnPridaRel == null) {
        break missingId;
      }

      // The cast runs after the first two lookups succeed; a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.icon_account;
      ImageView iconAccount = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_account);
      if (iconAccount == null) {
        break missingId;
      }

      // logo, main_content and nav_host_fragment are looked up only so binding fails when they are
      // absent; the binding keeps no field for any of them.
      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.main_content);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.nav_host_fragment);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, R.id.nav_view);
      if (navView == null) {
        break missingId;
      }

      id = R.id.subscription;
      TextView subscription = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscription);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        break missingId;
      }

      return new ActivityMainBinding(root, appBar, btnPridaRel,
          iconAccount, navView, subscription, toolbar, view);
    }
    // Reached only through a break; getResourceName gives a name of the form package:id/entry, so
    // a missing app bar yields a message ending in id/app_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
