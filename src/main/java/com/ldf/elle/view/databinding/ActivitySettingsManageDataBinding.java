/*
 * Binds the manage-data settings screen, with a back image and two MenuEntry rows, one for
 * btn_modify_consent and one for switch_at_internet, under a LinearLayout root. inflate builds
 * activity_settings_manage_data and hands it to bind. bind resolves back, btn_modify_consent,
 * switch_at_internet and title in that order, throwing NullPointerException with the first absent
 * ID's resource name. Fields are final and set once by the constructor.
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
import com.ldf.elle.view.R;
import com.ldf.elle.view.utils.customlayout.MenuEntry;

public final class ActivitySettingsManageDataBinding implements ViewBinding {
  public final ImageView back;

  public final MenuEntry btnModifyConsent;

  /**
   * Typed as MenuEntry, not a switch widget, and bound from switch_at_internet.
   */
  public final MenuEntry switchAtInternet;

  public final LinearLayout rootView;

  public ActivitySettingsManageDataBinding(LinearLayout rootView, ImageView back,
      MenuEntry btnModifyConsent, MenuEntry switchAtInternet) {
    this.rootView = rootView;
    this.back = back;
    this.btnModifyConsent = btnModifyConsent;
    this.switchAtInternet = switchAtInternet;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsManageDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsManageDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.activity_settings_manage_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsManageDataBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the child that was not found.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_modify_consent;
      MenuEntry btnModifyConsent = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.btn_modify_consent);
      if (btnModifyConsent == null) {
        break missingId;
      }

      // The cast runs after two lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.switch_at_internet;
      MenuEntry switchAtInternet = (MenuEntry) ViewBindings.findChildViewById(rootView, R.id.switch_at_internet);
      if (switchAtInternet == null) {
        break missingId;
      }

      // title must exist, but the constructor takes no title, so it is not exposed.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ActivitySettingsManageDataBinding(root, back, btnModifyConsent, switchAtInternet);
    }
    // getResourceName turns the numeric ID into package:id/entry, for example ending in id/title
    // when the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
