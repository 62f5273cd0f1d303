/*
 * Binds the large article card layout, including the diapo subtree, which it wraps through the
 * nested ItemDiapoBinding. bind checks ten child IDs in a fixed order, binds the diapo view as
 * soon as it is found, and passes every result to the constructor. container and rootView end up
 * pointing at the same ConstraintLayout. getRoot returns rootView, and both inflate overloads
 * finish by calling bind.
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

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemArticleLargeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout card;

  @NonNull
  public final View clickMask;

  @NonNull
  public final TextView dateText;

  /**
   * Holds the sub-binding that ItemDiapoBinding.bind built from the view with ID diapo, not the
   * raw view.
   */
  @NonNull
  public final ItemDiapoBinding diapo;

  @NonNull
  public final View guide;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView premiumText;

  @NonNull
  public final TextView rubricText;

  @NonNull
  public final TextView titleText;

  /**
   * Set from the same root view as rootView, so both fields refer to one object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the ID btn_play; the field name differs from the ID.
   */
  @NonNull
  public final ImageView playButton;

  /**
   * The argument order differs from the field declaration order: rootView and playButton come
   * first, and bind passes them in that order.
   */
  public ItemArticleLargeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView playButton,
      @NonNull FrameLayout card, @NonNull View clickMask, @NonNull TextView dateText,
      @NonNull ItemDiapoBinding diapo, @NonNull View guide, @NonNull ImageView image,
      @NonNull TextView premiumText, @NonNull TextView rubricText, @NonNull TextView titleText,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.card = card;
    this.clickMask = clickMask;
    this.dateText = dateText;
    this.diapo = diapo;
    this.guide = guide;
    this.image = image;
    this.premiumText = premiumText;
    this.rubricText = rubricText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the card root. A non-null parent is required only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_article_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleLargeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order is btn_play, card, clickMask, date, diapo, guide, image, premium, rubric, title.
    // The first absent ID is the one named; for example, a layout lacking both card and title
    // reports card.
    missingId: {
      id = R.id.btn_play;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_play);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.card;
      FrameLayout card = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.card);
      if (card == null) {
        break missingId;
      }

      id = R.id.clickMask;
      // clickMask and guide are fetched as plain Views, so any widget type with these IDs passes
      // and no cast applies.
      View clickMask = ViewBindings.findChildViewById(rootView, R.id.clickMask);
      if (clickMask == null) {
        break missingId;
      }

      id = R.id.date;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.date);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.diapo;
      View diapo = ViewBindings.findChildViewById(rootView, R.id.diapo);
      if (diapo == null) {
        break missingId;
      }
      // The diapo subtree is bound here, before guide and the later IDs are looked up, so an
      // exception from ItemDiapoBinding.bind is raised ahead of any missing-ID error for those
      // views.
      ItemDiapoBinding binding_diapo = ItemDiapoBinding.bind(diapo);

      id = R.id.guide;
      View guide = ViewBindings.findChildViewById(rootView, R.id.guide);
      if (guide == null) {
        break missingId;
      }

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

      id = R.id.rubric;
      TextView rubricText = (TextView) ViewBindings.findChildViewById(rootView, R.id.rubric);
      if (rubricText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleText == null) {
        break missingId;
      }

      // Not a lookup: container is the root itself, so this step cannot break out and never
      // changes id.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemArticleLargeBinding((ConstraintLayout) rootView, playButton, card, clickMask,
          dateText, binding_diapo, guide, image, premiumText, rubricText, titleText, container);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
