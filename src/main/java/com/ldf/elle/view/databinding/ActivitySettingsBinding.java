/*
 * Binds the settings screen, with a LinearLayout root holding a back image, a font-size slider
 * with a middle indicator, a version text and twelve MenuEntry rows. inflate builds
 * activity_settings and passes it to bind. bind looks up twenty children in alphabetical ID order
 * and stops at the first absent one, throwing NullPointerException with its resource name. Four of
 * the twenty, font_size_title, max_font, min_font and title, are required but not kept, so the
 * constructor takes sixteen views plus the root.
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
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.slider.Slider;
import com.ldf.elle.view.R;
import com.ldf.elle.view.utils.customlayout.MenuEntry;

public final class ActivitySettingsBinding implements ViewBinding {
  public final ImageView back;

  /**
   * One of twelve MenuEntry rows, each bound from the ID with the same name in snake case; any
   * cast fails if the layout puts another type under that ID.
   */
  public final MenuEntry cgu;

  public final MenuEntry contact;

  public final MenuEntry faq;

  /**
   * Material Slider bound from font_size_slider; the texts around it, font_size_title, min_font
   * and max_font, must exist but have no fields here.
   */
  public final Slider fontSizeSlider;

  public final MenuEntry legal;

  public final MenuEntry manageData;

  public final MenuEntry manageSubscription;

  /**
   * Plain View because bind looks up middle_indicator without a cast.
   */
  public final View middleIndicator;

  public final MenuEntry notifications;

  public final MenuEntry personalData;

  public final MenuEntry restoreSubscription;

  public final MenuEntry review;

  public final MenuEntry share;

  public final LinearLayout rootView;

  public final MenuEntry tutorial;

  /**
   * Bound from the version ID.
   */
  public final TextView version;

  /**
   * Parameter order follows the alphabetical lookup order in bind, skipping the four texts that
   * are not kept; adding or removing a view means changing the field, this signature and the call
   * in bind together.
   */
  public ActivitySettingsBinding(LinearLayout rootView, ImageView back, MenuEntry cgu,
      MenuEntry contact, MenuEntry faq, Slider fontSizeSlider, MenuEntry legal,
      MenuEntry manageData, MenuEntry manageSubscription, View middleIndicator,
      MenuEntry notifications, MenuEntry personalData, MenuEntry restoreSubscription,
      MenuEntry review, MenuEntry share, MenuEntry tutorial, TextView version) {
    this.rootView = rootView;
    this.back = back;
    this.cgu = cgu;
    this.contact = contact;
    this.faq = faq;
    this.fontSizeSlider = fontSizeSlider;
    this.legal = legal;
    this.manageData = manageData;
    this.manageSubscription = manageSubscription;
    this.middleIndicator = middleIndicator;
    this.notifications = notifications;
    this.personalData = personalData;
    this.restoreSubscription = restoreSubscription;
    this.review = review;
    this.share = share;
    this.tutorial = tutorial;
    this.version = version;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup, so after a break it names the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.cgu;
      MenuEntry cgu = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.cgu);
      if (cgu == null) {
        break missingId;
      }

      id = R.id.contact;
      MenuEntry contact = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.contact);
      if (contact == null) {
        break missingId;
      }

      // The cast runs after back, cgu and contact are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.faq;
      MenuEntry faq = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.faq);
      if (faq == null) {
        break missingId;
      }

      id = R.id.font_size_slider;
      Slider fontSizeSlider = (Slider) ViewBindings.findChildViewById(rootView, R.id.font_size_slider);
      if (fontSizeSlider == null) {
        break missingId;
      }

      // Checked only so binding fails without it; the same holds for max_font, min_font and title
      // further down.
      id = R.id.font_size_title;
      TextView fontSizeTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.font_size_title);
      if (fontSizeTitle == null) {
        break missingId;
      }

      id = R.id.legal;
      MenuEntry legal = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.legal);
      if (legal == null) {
        break missingId;
      }

      id = R.id.manage_data;
      MenuEntry manageData = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.manage_data);
      if (manageData == null) {
        break missingId;
      }

      id = R.id.manage_subscription;
      MenuEntry manageSubscription = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.manage_subscription);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.max_font;
      TextView maxFont = (TextView) ViewBindings.findChildViewById(rootView, R.id.max_font);
      if (maxFont == null) {
        break missingId;
      }

      id = R.id.middle_indicator;
      // No cast, so any View type under middle_indicator is accepted.
      View middleIndicator = ViewBindings.findChildViewById(rootView, R.id.middle_indicator);
      if (middleIndicator == null) {
        break missingId;
      }

      id = R.id.min_font;
      TextView minFont = (TextView) ViewBindings.findChildViewById(rootView, R.id.min_font);
      if (minFont == null) {
        break missingId;
      }

      id = R.id.notifications;
      MenuEntry notifications = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.notifications);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.personal_data;
      MenuEntry personalData = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.personal_data);
      if (personalData == null) {
        break missingId;
      }

      id = R.id.restore_subscription;
      MenuEntry restoreSubscription = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.restore_subscription);
      if (restoreSubscription == null) {
        break missingId;
      }

      id = R.id.review;
      MenuEntry review = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.review);
      if (review == null) {
        break missingId;
      }

      id = R.id.share;
      MenuEntry share = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.share);
      if (share == null) {
        break missingId;
      }

      // title is required but has no field, so callers cannot reach it through this binding.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tutorial;
      MenuEntry tutorial = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.tutorial);
      if (tutorial == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = (TextView) ViewBindings.findChildViewById(rootView, R.id.version);
      if (version == null) {
        break missingId;
      }

      // The arguments must match the constructor's order exactly; several share the MenuEntry
      // type, so a swap would compile and bind the wrong rows.
      return new ActivitySettingsBinding(root, back, cgu, contact, faq,
          fontSizeSlider, legal, manageData, manageSubscription, middleIndicator, notifications,
          personalData, restoreSubscription, review, share, tutorial, version);
    }
    // For example, if the layout lacks faq, the lookups stop there and the message ends in id/faq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
