package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout {@code layout_input}.
 */
public final class LayoutInputBinding implements ViewBinding {
  /**
   * The root view.
   */
  public final LinearLayout root;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#constraint_layout}.
   */
  public final MotionLayout constraintLayout;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#edit}.
   */
  public final EditText edit;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#error_label}.
   */
  public final TextView errorLabel;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#icon}.
   */
  public final ImageView icon;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#label}.
   */
  public final TextView label;

  /**
   * A view.
   * <p>
   * Its id is {@link R.id#root_edit}.
   */
  public final LinearLayout rootEdit;

  /**
   * The arguments follow the order in which bind checks the ids. root and rootEdit are both
   * LinearLayouts but are different views.
   */
  public LayoutInputBinding(LinearLayout root, MotionLayout constraintLayout, EditText edit,
      TextView errorLabel, ImageView icon, TextView label, LinearLayout rootEdit) {
    this.root = root;
    this.constraintLayout = constraintLayout;
    this.edit = edit;
    this.errorLabel = errorLabel;
    this.icon = icon;
    this.label = label;
    this.rootEdit = rootEdit;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static LayoutInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code attachToParent} is true and {@code parent} is null.
   */
  public static LayoutInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not parent, is returned, while
    // parent still supplies layout params.
    View view = inflater.inflate(R.layout.layout_input, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a LinearLayout, not a ConstraintLayout as in the item bindings.
   * constraint_layout must be a MotionLayout and root_edit a LinearLayout, or a cast throws
   * ClassCastException.
   */
  public static LayoutInputBinding bind(View rootView) {
    // On the first missing child view, break out with its id and report it.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's id. Only
    // the first of the six missing is reported.
    missingId: {
      id = R.id.constraint_layout;
      MotionLayout constraintLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, R.id.constraint_layout);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit);
      if (edit == null) {
        break missingId;
      }

      id = R.id.error_label;
      TextView errorLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_label);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        break missingId;
      }

      // root_edit is a child found by id, separate from the rootView passed in.
      id = R.id.root_edit;
      LinearLayout rootEdit = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.root_edit);
      if (rootEdit == null) {
        break missingId;
      }

      return new LayoutInputBinding((LinearLayout) rootView, constraintLayout, edit, errorLabel,
          icon, label, rootEdit);
    }
    // The message names the view by resource name, for example one ending in id/error_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
