/*
 * Gives typed access to the views of the activity_article_pager layout, so callers avoid repeated
 * id lookups. inflate builds the layout from its resource and passes the new root to bind. bind
 * finds each required child by id and hands the full set to the constructor, which stores them in
 * final fields. Callers that already have the inflated view can call bind directly. A missing
 * child makes bind throw a NullPointerException naming that id, and a child of the wrong type
 * fails its cast with ClassCastException.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

public final class ActivityArticlePagerBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind fills it by casting the view it was
   * given to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivSubscribeSnackbar;

  @NonNull
  public final View navigationBarSpace;

  @NonNull
  public final View scrim;

  @NonNull
  public final ImageView scrollIndicatorLeft;

  @NonNull
  public final ImageView scrollIndicatorRight;

  @NonNull
  public final ImageView share;

  @NonNull
  public final LinearLayout subscribeSnackbar;

  @NonNull
  public final TextView subscription;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView tvSubscribeSnackbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views it is given without checking them, so the non-null promise of every field
   * holds only when the views come from bind or a caller that checked them the same way.
   */
  public ActivityArticlePagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bookmark, @NonNull ConstraintLayout container,
      @NonNull ImageView ivSubscribeSnackbar, @NonNull View navigationBarSpace,
      @NonNull View scrim, @NonNull ImageView scrollIndicatorLeft,
      @NonNull ImageView scrollIndicatorRight, @NonNull ImageView share,
      @NonNull LinearLayout subscribeSnackbar, @NonNull TextView subscription,
      @NonNull FrameLayout toolbar, @NonNull TextView tvSubscribeSnackbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bookmark = bookmark;
    this.container = container;
    this.ivSubscribeSnackbar = ivSubscribeSnackbar;
    this.navigationBarSpace = navigationBarSpace;
    this.scrim = scrim;
    this.scrollIndicatorLeft = scrollIndicatorLeft;
    this.scrollIndicatorRight = scrollIndicatorRight;
    this.share = share;
    this.subscribeSnackbar = subscribeSnackbar;
    this.subscription = subscription;
    this.toolbar = toolbar;
    this.tvSubscribeSnackbar = tvSubscribeSnackbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater cannot resolve the root's XML layout params against a
   * parent; the caller must still place getRoot() in a container or set it as content.
   */
  @NonNull
  public static ActivityArticlePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build layout params; any
    // attaching is done on the next line instead, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_article_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding straight after inflation means a layout that lacks any required id fails here, not
    // later when a field is used.
    return bind(root);
  }

  @NonNull
  public static ActivityArticlePagerBinding bind(@NonNull View rootView) {
    // Set before each search, so that after a break it still holds the id of the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block to the single error path below, so the
    // constructor is reached only when all views were found.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast after three lookups, so a missing back, bookmark or container is reported
      // before a root that is not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout viewBinder0 = (ConstraintLayout) rootView;

      // header_space must exist or bind throws like for any other id, though the binding keeps no
      // field for it.
      id = R.id.header_space;
      Space headerSpace = (Space) ViewBindings.findChildViewById(rootView, id);
      if (headerSpace == null) {
        break missingId;
      }

      id = R.id.iv_subscribe_snackbar;
      ImageView ivSubscribeSnackbar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSubscribeSnackbar == null) {
        break missingId;
      }

      id = R.id.navigation_bar_space;
      // navigation_bar_space is looked up as a plain View with no cast, so any view type carrying
      // this id is accepted; the same holds for scrim below.
      View navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarSpace == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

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

      id = R.id.share;
      ImageView share = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.subscribe_snackbar;
      LinearLayout subscribeSnackbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (subscribeSnackbar == null) {
        break missingId;
      }

      id = R.id.subscription;
      TextView subscription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_snackbar;
      TextView tvSubscribeSnackbar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeSnackbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with the cast root filling rootView.
      return new ActivityArticlePagerBinding(viewBinder0, back, bookmark, container,
          ivSubscribeSnackbar, navigationBarSpace, scrim, scrollIndicatorLeft, scrollIndicatorRight,
          share, subscribeSnackbar, subscription, toolbar, tvSubscribeSnackbar, viewPager);
    }
    // getResourceName turns the failing id into a package:type/name string; for example, a missing
    // bookmark gives a message ending in ":id/bookmark" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
