/*
 * Binds the menu_entry_layout layout: a ConstraintLayout row with an icon, a text label, a
 * material switch, a progress bar, and top and bottom separator views. bind checks the six
 * children in a fixed order and throws a NullPointerException naming the first missing id; only
 * after all six are found does it cast the root to ConstraintLayout. The inflate overloads create
 * the layout, optionally attach it to a parent, and call bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class MenuEntryLayoutBinding implements ViewBinding {
  /**
   * Exposed as a public field and also returned, typed as View, by getRoot.
   */
  public final ConstraintLayout root;

  /**
   * Both separators are typed as plain View, so bind stores them without a cast and accepts any
   * view type under these ids.
   */
  public final View bottomSeparator;

  public final ImageView icon;

  public final SwitchMaterial menuSwitch;

  public final ProgressBar progress;

  public final TextView text;

  public final View topSeparator;

  public MenuEntryLayoutBinding(
      ConstraintLayout root, View bottomSeparator, ImageView icon, SwitchMaterial menuSwitch,
      ProgressBar progress, TextView text, View topSeparator) {
    this.root = root;
    this.bottomSeparator = bottomSeparator;
    this.icon = icon;
    this.menuSwitch = menuSwitch;
    this.progress = progress;
    this.text = text;
    this.topSeparator = topSeparator;
  }

  /**
   * Checks run in this order: bottom_separator, icon, menu_switch, progress, text, top_separator.
   * If only top_separator is absent, all five earlier lookups succeed, id becomes
   * R.id.top_separator, and the exception names it.
   */
  public static MenuEntryLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      View bottomSeparator = ViewBindings.findChildViewById(rootView, R.id.bottom_separator);
      if (bottomSeparator != null) {
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
        if (icon != null) {
          SwitchMaterial menuSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.menu_switch);
          if (menuSwitch != null) {
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress != null) {
              TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
              if (text != null) {
                View topSeparator = ViewBindings.findChildViewById(rootView, R.id.top_separator);
                if (topSeparator != null) {
                  return new MenuEntryLayoutBinding((ConstraintLayout) rootView,
                      bottomSeparator, icon, menuSwitch, progress, text, topSeparator);
                }
                id = R.id.top_separator;
              } else {
                id = R.id.text;
              }
            } else {
              id = R.id.progress;
            }
          } else {
            id = R.id.menu_switch;
          }
        } else {
          id = R.id.icon;
        }
      } else {
        id = R.id.bottom_separator;
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static MenuEntryLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public final View getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflating with attach set to false.
   */
  public static MenuEntryLayoutBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_entry_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
