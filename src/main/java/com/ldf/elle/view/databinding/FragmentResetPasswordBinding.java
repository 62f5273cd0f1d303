/*
 * Gives typed access to the reset-password screen's views. Both inflate methods build the tree
 * from the fragment_reset_password layout and pass it to bind. bind looks up each required child
 * by ID and hands the results to the constructor. If any child is missing, binding stops with a
 * NullPointerException that names that ID, so a caller either gets a binding with every field set
 * or gets no binding at all.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.ui.form.input.BasicInput;
import com.ldf.elle.view.utils.customlayout.RequestButton;

import androidx.viewbinding.ViewBinding;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final BasicInput email;

  @NonNull
  public final TextView header;

  @NonNull
  public final FrameLayout touchMask;

  @NonNull
  public final RequestButton validate;

  /**
   * Only stores the references it is given. The usual caller is bind, which has already checked
   * that each view exists and has the right type.
   */
  public FragmentResetPasswordBinding(@NonNull final ScrollView rootView,
      @NonNull final BasicInput email, @NonNull final TextView header,
      @NonNull final FrameLayout touchMask, @NonNull final RequestButton validate) {
    this.rootView = rootView;
    this.email = email;
    this.header = header;
    this.touchMask = touchMask;
    this.validate = validate;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated with attachToRoot false and added by hand afterwards. The parent
    // still supplies layout params, and inflate returns the layout's own root rather than the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    final View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull final View rootView) {
    int id;
    // id is reassigned before every lookup. After any break out of this labelled block it still
    // holds the ID that was not found, which the exception below reports.
    missingId: {
      id = R.id.email;
      final BasicInput email = (BasicInput) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.header;
      final TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The result is not stored, but this check still makes icon_account a required child. bind
      // throws with this ID if it is absent.
      id = R.id.icon_account;
      final ImageView iconAccount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconAccount == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException, not the missing-ID error, if the layout root is
      // not a ScrollView.
      final ScrollView rootView1 = (ScrollView) rootView;

      id = R.id.touch_mask;
      final FrameLayout touchMask = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchMask == null) {
        break missingId;
      }

      id = R.id.validate;
      final RequestButton validate = (RequestButton) ViewBindings.findChildViewById(rootView, id);
      if (validate == null) {
        break missingId;
      }

      return new FragmentResetPasswordBinding(rootView1, email, header, touchMask,
          validate);
    }
    // getResourceName returns the name in package:type/entry form. For example, a missing email
    // view gives a message ending in ":id/email".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
