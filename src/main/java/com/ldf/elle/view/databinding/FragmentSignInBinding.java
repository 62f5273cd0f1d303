/*
 * Gives typed access to the sign-in screen's views. These include the email and password inputs,
 * the sign-in request button, the Apple and Facebook login widgets and their containers, and links
 * for sign-up, account activation and forgotten passwords. The inflate methods inflate the
 * fragment_sign_in layout and pass the root to bind. bind checks seventeen child IDs in a fixed
 * order and stops at the first missing one with a NullPointerException naming it. Otherwise it
 * builds the binding through the positional constructor.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.login.widget.LoginButton;
import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.ui.form.input.BasicInput;
import com.ldf.elle.view.ui.form.input.PasswordInput;
import com.ldf.elle.view.utils.customlayout.RequestButton;
import com.willowtreeapps.signinwithapplebutton.view.SignInWithAppleButton;

import androidx.viewbinding.ViewBinding;

/**
 * Holds fifteen child views plus the ScrollView root. Each is final and non-null once bind
 * succeeds, and no field can be reassigned afterwards.
 */
public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout activate;

  @NonNull
  public final FrameLayout apple;

  @NonNull
  public final SignInWithAppleButton appleLoginButton;

  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final BasicInput email;

  @NonNull
  public final FrameLayout facebook;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final FrameLayout google;

  @NonNull
  public final TextView info;

  @NonNull
  public final PasswordInput password;

  @NonNull
  public final View separator;

  @NonNull
  public final RequestButton signIn;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final FrameLayout touchMask;

  /**
   * Argument order must match the field list exactly. Many parameters share a type, such as apple,
   * facebook, google and touchMask as FrameLayout, or btnActivate, forgotPassword, info and signUp
   * as TextView. A reordered call still compiles but wires the wrong views.
   */
  public FragmentSignInBinding(@NonNull final ScrollView rootView,
      @NonNull final LinearLayout activate, @NonNull final FrameLayout apple,
      @NonNull final SignInWithAppleButton appleLoginButton, @NonNull final TextView btnActivate,
      @NonNull final BasicInput email, @NonNull final FrameLayout facebook,
      @NonNull final LoginButton facebookLoginButton, @NonNull final TextView forgotPassword,
      @NonNull final FrameLayout google, @NonNull final TextView info,
      @NonNull final PasswordInput password, @NonNull final View separator,
      @NonNull final RequestButton signIn, @NonNull final TextView signUp,
      @NonNull final FrameLayout touchMask) {
    this.rootView = rootView;
    this.activate = activate;
    this.apple = apple;
    this.appleLoginButton = appleLoginButton;
    this.btnActivate = btnActivate;
    this.email = email;
    this.facebook = facebook;
    this.facebookLoginButton = facebookLoginButton;
    this.forgotPassword = forgotPassword;
    this.google = google;
    this.info = info;
    this.password = password;
    this.separator = separator;
    this.signIn = signIn;
    this.signUp = signUp;
    this.touchMask = touchMask;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the returned root equal to the
    // layout root while the parent still supplies layout params. A true attachToParent needs a
    // non-null parent.
    final View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull final View rootView) {
    int id;
    // Each step first sets id, then looks up the view. Breaking out of this labelled block leaves
    // id pointing at the missing view for the message below.
    missingId: {
      id = R.id.activate;
      final LinearLayout activate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.apple;
      final FrameLayout apple = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (apple == null) {
        break missingId;
      }

      id = R.id.apple_login_button;
      // The cast expects the Apple sign-in button widget from the imported library. A different
      // view type under this ID throws ClassCastException instead of the missing-ID error.
      final SignInWithAppleButton appleLoginButton = (SignInWithAppleButton) ViewBindings.findChildViewById(rootView, id);
      if (appleLoginButton == null) {
        break missingId;
      }

      id = R.id.btn_activate;
      final TextView btnActivate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.email;
      final BasicInput email = (BasicInput) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.facebook;
      final FrameLayout facebook = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.facebook_login_button;
      // The view must be the Facebook SDK LoginButton or a subclass, otherwise the cast throws.
      final LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      final TextView forgotPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.google;
      final FrameLayout google = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (google == null) {
        break missingId;
      }

      // The lookup result is discarded, yet icon_account is still required. bind throws with this
      // ID if the layout lacks it. The same holds for title further down.
      id = R.id.icon_account;
      final ImageView iconAccount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconAccount == null) {
        break missingId;
      }

      id = R.id.info;
      final TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.password;
      final PasswordInput password = (PasswordInput) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // Cast between lookups with no ID change. A layout root that is not a ScrollView fails here
      // with ClassCastException.
      final ScrollView rootView1 = (ScrollView) rootView;

      id = R.id.separator;
      final View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sign_in;
      // On this screen sign_in must be a RequestButton and sign_up a TextView. The sign-up binding
      // expects the opposite types for the same IDs, so the two layouts cannot swap these views
      // freely.
      final RequestButton signIn = (RequestButton) ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_up;
      final TextView signUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.title;
      final TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.touch_mask;
      final FrameLayout touchMask = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (touchMask == null) {
        break missingId;
      }

      // The root passed in is the cast rootView1, not the raw View, so the rootView field keeps
      // its ScrollView type.
      return new FragmentSignInBinding(rootView1, activate, apple, appleLoginButton, btnActivate,
          email, facebook, facebookLoginButton, forgotPassword, google, info, password, separator,
          signIn, signUp, touchMask);
    }
    // getResourceName turns the failing int ID into package:id/name form. For example, a missing
    // google container ends the message with ":id/google".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
