/*
 * Binds a row layout whose ConstraintLayout root holds two images, two texts and a separator;
 * inflate uses the layout item_ads_backdoor. bind looks up amazon, content, separator, share and
 * title in that order and takes container from the root itself, so container and rootLayout end up
 * pointing at one object. Both inflate overloads end in bind, which returns the binding or throws,
 * naming the first missing ID.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemPridaRelBinding implements ViewBinding {
  @NonNull
  public final ImageView amazonImage;

  @NonNull
  public final TextView contentText;

  /**
   * Set from the root view in bind, so it is the same object as rootLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemPridaRelBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView amazonImage, @NonNull TextView contentText,
      @NonNull ConstraintLayout container, @NonNull View separator, @NonNull ImageView shareImage,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.amazonImage = amazonImage;
    this.contentText = contentText;
    this.container = container;
    this.separator = separator;
    this.shareImage = shareImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPridaRelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPridaRelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the row root; attachToParent true then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_ads_backdoor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPridaRelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // IDs are checked as amazon, content, separator, share, title. If both content and share are
    // missing, the message names content.
    missingId: {
      id = R.id.amazon;
      ImageView amazonImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.amazon);
      if (amazonImage == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, R.id.content);
      if (contentText == null) {
        break missingId;
      }

      // Taken between two lookups but is not a lookup itself, so it neither sets id nor can break
      // out.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView shareImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.share);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; the same cast already ran when
      // container was assigned.
      return new ItemPridaRelBinding((ConstraintLayout) rootView, amazonImage, contentText,
          container, separator, shareImage, titleText);
    }
    // getResourceName turns id back into its resource name; it throws Resources.NotFoundException
    // if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
