/*
 * Wraps the welcome screen layout in one object whose public final fields hold its views: a
 * ScrollView root with text buttons, a header, a description, an image and a subscription
 * LinearLayout. Both inflate methods end in bind, and callers can also pass an already inflated
 * root to bind directly. bind looks up each required ID in a fixed order and either builds the
 * binding or throws, naming the first ID it could not find. The object keeps no state beyond the
 * view references fixed at construction.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  public final TextView btnDiscover;

  @NonNull
  public final TextView btnDiscoverEdition;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnReadMagazine;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subscriberButtonsTitle;

  @NonNull
  public final LinearLayout subscription;

  /**
   * Returned by getRoot, this is the root view that bind receives, not a child found by ID.
   */
  @NonNull
  public final ScrollView rootScroll;

  /**
   * Stores the references as given, with no lookup or check; bind is the path that finds every
   * argument inside one inflated tree.
   */
  public FragmentWelcomeBinding(@NonNull ScrollView rootScroll, @NonNull TextView btnDiscover,
      @NonNull TextView btnDiscoverEdition, @NonNull TextView btnNext,
      @NonNull TextView btnReadMagazine, @NonNull TextView descText, @NonNull TextView headerText,
      @NonNull ImageView image, @NonNull TextView subscriberButtonsTitle,
      @NonNull LinearLayout subscription) {
    this.rootScroll = rootScroll;
    this.btnDiscover = btnDiscover;
    this.btnDiscoverEdition = btnDiscoverEdition;
    this.btnNext = btnNext;
    this.btnReadMagazine = btnReadMagazine;
    this.descText = descText;
    this.headerText = headerText;
    this.image = image;
    this.subscriberButtonsTitle = subscriberButtonsTitle;
    this.subscription = subscription;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootScroll;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes are not turned into LayoutParams until
    // the view is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent. A non-null parent still supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    // attachToParent true needs a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an ID is missing the exception is thrown with the view
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id first and breaks out of this block on null, so the code after the block
    // reports exactly the ID that failed. The first absent ID in this order wins: if btn_discover
    // exists but desc does not, the message names desc and later IDs are never checked.
    missingId: {
      id = R.id.btn_discover;
      TextView btnDiscover = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_discover);
      if (btnDiscover == null) {
        break missingId;
      }

      id = R.id.btn_discover_edition;
      TextView btnDiscoverEdition = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_discover_edition);
      if (btnDiscoverEdition == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_next);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_read_magazine;
      TextView btnReadMagazine = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_read_magazine);
      if (btnReadMagazine == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView descText = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc);
      if (descText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.header);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.subscriber_buttons_title;
      TextView subscriberButtonsTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subscriber_buttons_title);
      if (subscriberButtonsTitle == null) {
        break missingId;
      }

      id = R.id.subscription;
      LinearLayout subscription = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.subscription);
      if (subscription == null) {
        break missingId;
      }

      // The title view must exist for bind to succeed, yet it is not passed to the constructor, so
      // no field holds it.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentWelcomeBinding((ScrollView) rootView, btnDiscover, btnDiscoverEdition,
          btnNext, btnReadMagazine, descText, headerText, image, subscriberButtonsTitle,
          subscription);
    }
    // getResourceName turns the numeric ID back into its resource name for the message, and throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
