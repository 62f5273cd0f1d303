/*
 * Gives typed access to the views of the activity_gallery layout. inflate builds the layout and
 * passes its root to bind. bind finds each required child by id, casts the root to
 * ConstraintLayout, and hands the set to the constructor. The constructor stores the cast root
 * twice, as rootView and as root. A missing id stops bind with a NullPointerException naming it,
 * and a view of the wrong type fails its cast.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Kept as a plain View because bind does no cast on it, so any view type with the article_info
   * id fits; the same holds for clickMask.
   */
  @NonNull
  public final View articleInfo;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final FrameLayout bottomBarWrapper;

  @NonNull
  public final View clickMask;

  @NonNull
  public final TextView imageCopyright;

  @NonNull
  public final TextView imageDesc;

  @NonNull
  public final TextView imageLink;

  @NonNull
  public final TextView imagePosition;

  @NonNull
  public final TextView imageTitle;

  /**
   * bind passes the same cast root object here and into rootView, so root == rootView for any
   * binding that bind builds.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores what it is given without checking it; the same-typed TextView parameters must stay in
   * the order bind passes them, since a swap would compile but wire the wrong view.
   */
  public ActivityGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull View articleInfo,
      @NonNull ImageView arrow,
      @NonNull ImageView back, @NonNull ConstraintLayout bottomBar,
      @NonNull FrameLayout bottomBarWrapper, @NonNull View clickMask,
      @NonNull TextView imageCopyright, @NonNull TextView imageDesc, @NonNull TextView imageLink,
      @NonNull TextView imagePosition, @NonNull TextView imageTitle,
      @NonNull ConstraintLayout root, @NonNull ImageView share, @NonNull TextView title,
      @NonNull ConstraintLayout toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.articleInfo = articleInfo;
    this.arrow = arrow;
    this.back = back;
    this.bottomBar = bottomBar;
    this.bottomBarWrapper = bottomBarWrapper;
    this.clickMask = clickMask;
    this.imageCopyright = imageCopyright;
    this.imageDesc = imageDesc;
    this.imageLink = imageLink;
    this.imagePosition = imagePosition;
    this.imageTitle = imageTitle;
    this.root = root;
    this.share = share;
    this.title = title;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only takes layout params from parent; the next
    // line attaches when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // Assigned before each search, so the error path below can name the view whose lookup failed.
    int id;
    // Any failed lookup breaks out of this labeled block, so the constructor runs only with every
    // required view present.
    missingId: {
      id = R.id.article_info;
      View articleInfo = ViewBindings.findChildViewById(rootView, id);
      if (articleInfo == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_wrapper;
      FrameLayout bottomBarWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBarWrapper == null) {
        break missingId;
      }

      id = R.id.clickMask;
      View clickMask = ViewBindings.findChildViewById(rootView, id);
      if (clickMask == null) {
        break missingId;
      }

      id = R.id.copyright_placeholder;
      TextView copyrightPlaceholder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (copyrightPlaceholder == null) {
        break missingId;
      }

      id = R.id.image_copyright;
      TextView imageCopyright = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageCopyright == null) {
        break missingId;
      }

      id = R.id.image_desc;
      TextView imageDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageDesc == null) {
        break missingId;
      }

      id = R.id.image_link;
      TextView imageLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageLink == null) {
        break missingId;
      }

      id = R.id.image_position;
      TextView imagePosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imagePosition == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      // The root cast follows the first twelve lookups, so a missing earlier view is reported
      // before a root of the wrong type fails the cast.
      ConstraintLayout viewBinder0 = (ConstraintLayout) rootView;

      id = R.id.share;
      ImageView share = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // viewBinder0 appears twice, first for rootView and again for root; the other arguments
      // follow the constructor's order.
      return new ActivityGalleryBinding(viewBinder0, articleInfo, arrow, back, bottomBar,
          bottomBarWrapper, clickMask, imageCopyright, imageDesc, imageLink, imagePosition,
          imageTitle, viewBinder0, share, title, toolbar, viewPager);
    }
    // getResourceName yields a package:type/name string; a missing view_pager, for example, gives
    // a message ending in ":id/view_pager" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
