/*
 * Gives typed access to the views of the activity_astro layout. inflate builds the layout and
 * passes its root to bind. bind finds each required child by id, wraps the no_network child in its
 * own LayoutNoNetworkBinding, and hands everything to the constructor. A missing id stops bind
 * with a NullPointerException naming that id, and a view of the wrong type fails its cast. All
 * fields are final and set once, so one binding always refers to a single view tree.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

public final class ActivityAstroBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind fills it by casting the view it
   * receives to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnSeeAllSign;

  @NonNull
  public final TextView date;

  /**
   * family, health, love, money, number, quote, social, wink and work each come as a title and a
   * desc TextView; bind requires all eighteen.
   */
  @NonNull
  public final TextView familyDesc;

  @NonNull
  public final TextView familyTitle;

  @NonNull
  public final TextView healthDesc;

  @NonNull
  public final TextView healthTitle;

  @NonNull
  public final TextView loveDesc;

  @NonNull
  public final TextView loveTitle;

  @NonNull
  public final TextView moneyDesc;

  @NonNull
  public final TextView moneyTitle;

  /**
   * A nested binding rather than a raw view, so the views inside the no_network include are
   * reached through this object's own fields.
   */
  @NonNull
  public final LayoutNoNetworkBinding noNetwork;

  @NonNull
  public final TextView numberDesc;

  @NonNull
  public final TextView numberTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView quoteDesc;

  @NonNull
  public final TextView quoteTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView signDate;

  @NonNull
  public final ImageView signImage;

  @NonNull
  public final TextView signName;

  @NonNull
  public final TextView socialDesc;

  @NonNull
  public final TextView socialTitle;

  @NonNull
  public final TextView winkDesc;

  @NonNull
  public final TextView winkTitle;

  @NonNull
  public final TextView workDesc;

  @NonNull
  public final TextView workTitle;

  /**
   * Stores exactly what it is given without checks; the argument order must match the call at the
   * end of bind, where every view is a TextView, ImageView or similar, and a swap between
   * same-typed views would compile but wire the wrong view.
   */
  public ActivityAstroBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ImageView back, @NonNull TextView btnSeeAllSign, @NonNull TextView date,
      @NonNull TextView familyDesc, @NonNull TextView familyTitle, @NonNull TextView healthDesc,
      @NonNull TextView healthTitle, @NonNull TextView loveDesc, @NonNull TextView loveTitle,
      @NonNull TextView moneyDesc, @NonNull TextView moneyTitle,
      @NonNull LayoutNoNetworkBinding noNetwork, @NonNull TextView numberDesc,
      @NonNull TextView numberTitle, @NonNull ProgressBar progress, @NonNull TextView quoteDesc,
      @NonNull TextView quoteTitle, @NonNull ScrollView scrollView, @NonNull ImageView settings,
      @NonNull ImageView share, @NonNull TextView signDate, @NonNull ImageView signImage,
      @NonNull TextView signName, @NonNull TextView socialDesc, @NonNull TextView socialTitle,
      @NonNull TextView winkDesc, @NonNull TextView winkTitle, @NonNull TextView workDesc,
      @NonNull TextView workTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.back = back;
    this.btnSeeAllSign = btnSeeAllSign;
    this.date = date;
    this.familyDesc = familyDesc;
    this.familyTitle = familyTitle;
    this.healthDesc = healthDesc;
    this.healthTitle = healthTitle;
    this.loveDesc = loveDesc;
    this.loveTitle = loveTitle;
    this.moneyDesc = moneyDesc;
    this.moneyTitle = moneyTitle;
    this.noNetwork = noNetwork;
    this.numberDesc = numberDesc;
    this.numberTitle = numberTitle;
    this.progress = progress;
    this.quoteDesc = quoteDesc;
    this.quoteTitle = quoteTitle;
    this.scrollView = scrollView;
    this.settings = settings;
    this.share = share;
    this.signDate = signDate;
    this.signImage = signImage;
    this.signName = signName;
    this.socialDesc = socialDesc;
    this.socialTitle = socialTitle;
    this.winkDesc = winkDesc;
    this.winkTitle = winkTitle;
    this.workDesc = workDesc;
    this.workTitle = workTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the caller must add getRoot() to a container or set
   * it as content.
   */
  @NonNull
  public static ActivityAstroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAstroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only takes layout params from parent; attaching
    // happens on the next line and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_astro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation makes a layout without one of the required ids fail here.
    return bind(root);
  }

  @NonNull
  public static ActivityAstroBinding bind(@NonNull View rootView) {
    // Each step assigns the id before searching, so after a break it names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block to the shared error path, so the
    // constructor runs only when all views were found.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_see_all_sign;
      TextView btnSeeAllSign = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAllSign == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.family_desc;
      TextView familyDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (familyDesc == null) {
        break missingId;
      }

      id = R.id.family_title;
      TextView familyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (familyTitle == null) {
        break missingId;
      }

      id = R.id.health_desc;
      TextView healthDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (healthDesc == null) {
        break missingId;
      }

      id = R.id.health_title;
      TextView healthTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (healthTitle == null) {
        break missingId;
      }

      id = R.id.love_desc;
      TextView loveDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loveDesc == null) {
        break missingId;
      }

      id = R.id.love_title;
      TextView loveTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loveTitle == null) {
        break missingId;
      }

      // The root cast comes after ten lookups, so a missing earlier view is reported by id before
      // a root that is not a LinearLayout fails with ClassCastException.
      LinearLayout viewBinder0 = (LinearLayout) rootView;

      id = R.id.money_desc;
      TextView moneyDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moneyDesc == null) {
        break missingId;
      }

      id = R.id.money_title;
      TextView moneyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moneyTitle == null) {
        break missingId;
      }

      id = R.id.no_network;
      // Found as a plain View with no cast, because it is only handed to the nested bind below.
      View noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any failure inside the nested bind surfaces before
      // later missing ids are checked.
      LayoutNoNetworkBinding binding_noNetwork = LayoutNoNetworkBinding.bind(noNetwork);

      id = R.id.number_desc;
      TextView numberDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberDesc == null) {
        break missingId;
      }

      id = R.id.number_title;
      TextView numberTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quote_desc;
      TextView quoteDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quoteDesc == null) {
        break missingId;
      }

      id = R.id.quote_title;
      TextView quoteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quoteTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.sign_date;
      TextView signDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signDate == null) {
        break missingId;
      }

      id = R.id.sign_image;
      ImageView signImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (signImage == null) {
        break missingId;
      }

      id = R.id.sign_name;
      TextView signName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signName == null) {
        break missingId;
      }

      id = R.id.social_desc;
      TextView socialDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (socialDesc == null) {
        break missingId;
      }

      id = R.id.social_title;
      TextView socialTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (socialTitle == null) {
        break missingId;
      }

      // title must exist or bind throws, even though the binding stores no field for it.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wink_desc;
      TextView winkDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (winkDesc == null) {
        break missingId;
      }

      id = R.id.wink_title;
      TextView winkTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (winkTitle == null) {
        break missingId;
      }

      id = R.id.work_desc;
      TextView workDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (workDesc == null) {
        break missingId;
      }

      id = R.id.work_title;
      TextView workTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (workTitle == null) {
        break missingId;
      }

      // Passes binding_noNetwork, not the raw no_network view, and the cast root as rootView, in
      // the constructor's parameter order.
      return new ActivityAstroBinding(viewBinder0, adContainer, back, btnSeeAllSign,
          date, familyDesc, familyTitle, healthDesc, healthTitle, loveDesc, loveTitle, moneyDesc,
          moneyTitle, binding_noNetwork, numberDesc, numberTitle, progress, quoteDesc, quoteTitle,
          scrollView, settings, share, signDate, signImage, signName, socialDesc, socialTitle,
          winkDesc, winkTitle, workDesc, workTitle);
    }
    // getResourceName gives a package:type/name string; a missing sign_name, for example, yields a
    // message ending in ":id/sign_name" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
