package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@code item_newsletter}.
 */
public final class ItemNewsletterBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final ConstraintLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#name}.
   */
  public final TextView name;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#newsletter_switch}.
   */
  public final SwitchMaterial newsletterSwitch;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#periodicity}.
   */
  public final TextView periodicity;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#separator}.
   */
  public final View separator;

  /**
   * The arguments follow the order in which bind checks the ids: name, newsletter_switch,
   * periodicity, separator.
   */
  public ItemNewsletterBinding(ConstraintLayout root, TextView name,
      SwitchMaterial newsletterSwitch, TextView periodicity, View separator) {
    this.root = root;
    this.name = name;
    this.newsletterSwitch = newsletterSwitch;
    this.periodicity = periodicity;
    this.separator = separator;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ItemNewsletterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static ItemNewsletterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.item_newsletter, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout. newsletter_switch must be a SwitchMaterial, or the cast
   * throws ClassCastException even though the view exists.
   */
  public static ItemNewsletterBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. Only
    // the first missing view is reported.
    missingId: {
      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.newsletter_switch;
      SwitchMaterial newsletterSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, R.id.newsletter_switch);
      if (newsletterSwitch == null) {
        break missingId;
      }

      id = R.id.periodicity;
      TextView periodicity = (TextView) ViewBindings.findChildViewById(rootView, R.id.periodicity);
      if (periodicity == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      return new ItemNewsletterBinding((ConstraintLayout) rootView, name, newsletterSwitch,
          periodicity, separator);
    }
    // The message names the view by resource name, for example one ending in id/periodicity, not
    // by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
