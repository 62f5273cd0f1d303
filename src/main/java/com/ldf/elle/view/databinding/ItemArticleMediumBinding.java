/*
 * Binds the medium article item layout: a ConstraintLayout root with a play button, an image,
 * premium and title texts, and a diapo subtree wrapped by ItemDiapoBinding. bind looks up five IDs
 * in order, binds diapo as soon as it is found, and hands everything to the constructor. The
 * container and rootView fields both reference the root. Both inflate overloads end in bind.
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

public final class ItemArticleMediumBinding implements ViewBinding {
  /**
   * Holds the sub-binding returned by ItemDiapoBinding.bind for the view with ID diapo.
   */
  @NonNull
  public final ItemDiapoBinding diapo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView premiumText;

  @NonNull
  public final TextView titleText;

  /**
   * Always the same object as rootView, because bind derives both from the view it was given.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView playButton;

  /**
   * The constructor stores its arguments without any check; playButton comes from ID btn_play.
   */
  public ItemArticleMediumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playButton, @NonNull ItemDiapoBinding diapo, @NonNull ImageView image,
      @NonNull TextView premiumText, @NonNull TextView titleText,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.diapo = diapo;
    this.image = image;
    this.premiumText = premiumText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the item root, not the parent, goes to bind. attachToParent
    // true then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_article_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleMediumBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order is btn_play, diapo, image, premium, title; the first absent one is reported and
    // the rest are skipped.
    missingId: {
      id = R.id.btn_play;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_play);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.diapo;
      View diapo = ViewBindings.findChildViewById(rootView, R.id.diapo);
      if (diapo == null) {
        break missingId;
      }
      // Bound immediately after the lookup, so an exception from ItemDiapoBinding.bind stops this
      // method before image, premium and title are checked.
      ItemDiapoBinding binding_diapo = ItemDiapoBinding.bind(diapo);

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premiumText = (TextView) ViewBindings.findChildViewById(rootView, R.id.premium);
      if (premiumText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleText == null) {
        break missingId;
      }

      // container is the root itself, not a lookup, so no ID can be reported for it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemArticleMediumBinding((ConstraintLayout) rootView, playButton, binding_diapo,
          image, premiumText, titleText, container);
    }
    // id still names the failed lookup, because each step assigns it before the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
