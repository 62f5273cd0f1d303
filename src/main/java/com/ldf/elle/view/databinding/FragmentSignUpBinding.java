/*
 * Gives typed access to the sign-up screen's views. These cover email and password inputs, three
 * password-rule indicators, a terms checkbox with its text, the sign-up request button, Apple and
 * Facebook login widgets with their containers, and links to sign in and activate. The inflate
 * methods inflate fragment_sign_up and hand the root to bind. bind checks twenty-two child IDs one
 * after another and casts the root to ScrollView. Any missing ID aborts with a
 * NullPointerException that names it, so a returned binding always has all twenty child fields
 * set.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.ldf.elle.view.utils.customlayout.ValidationTextView;
import com.willowtreeapps.signinwithapplebutton.view.SignInWithAppleButton;

import androidx.viewbinding.ViewBinding;

/**
 * Stores twenty child views and the ScrollView root as public final fields. They are readable
 * directly and fixed for the binding's lifetime.
 */
public final class FragmentSignUpBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout activate;

  @NonNull
  public final FrameLayout apple;

  @NonNull
  public final SignInWithAppleButton appleLoginButton;

  @NonNull
  public final TextView bottomInfo;

  @NonNull
  public final TextView btnActivate;

  @NonNull
  public final CheckBox checkboxCgu;

  @NonNull
  public final BasicInput email;

  @NonNull
  public final FrameLayout facebook;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final FrameLayout google;

  @NonNull
  public final TextView info;

  @NonNull
  public final PasswordInput password;

  /**
   * The three password-condition views are separate ValidationTextView fields, each bound to its
   * own numbered ID rather than gathered in a collection.
   */
  @NonNull
  public final ValidationTextView passwordCondition1;

  @NonNull
  public final ValidationTextView passwordCondition2;

  @NonNull
  public final ValidationTextView passwordCondition3;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final RequestButton signUp;

  @NonNull
  public final TextView textCgu;

  @NonNull
  public final FrameLayout touchMask;

  /**
   * Twenty-one positional parameters with many repeated types, such as seven TextView-typed
   * parameters and four FrameLayouts. The call in bind must list them in this exact order, because
   * a swap between same-typed arguments still compiles.
   */
  public FragmentSignUpBinding(@NonNull final ScrollView rootView,
      @NonNull final LinearLayout activate, @NonNull final FrameLayout apple,
      @NonNull final SignInWithAppleButton appleLoginButton, @NonNull final TextView bottomInfo,
      @NonNull final TextView btnActivate, @NonNull final CheckBox checkboxCgu,
      @NonNull final BasicInput email, @NonNull final FrameLayout facebook,
      @NonNull final LoginButton facebookLoginButton, @NonNull final FrameLayout google,
      @NonNull final TextView info, @NonNull final PasswordInput password,
      @NonNull final ValidationTextView passwordCondition1,
      @NonNull final ValidationTextView passwordCondition2,
      @NonNull final ValidationTextView passwordCondition3, @NonNull final View separator,
      @NonNull final TextView signIn, @NonNull final RequestButton signUp,
      @NonNull final TextView textCgu, @NonNull final FrameLayout touchMask) {
    this.rootView = rootView;
    this.activate = activate;
    this.apple = apple;
    this.appleLoginButton = appleLoginButton;
    this.bottomInfo = bottomInfo;
    this.btnActivate = btnActivate;
    this.checkboxCgu = checkboxCgu;
    this.email = email;
    this.facebook = facebook;
    this.facebookLoginButton = facebookLoginButton;
    this.google = google;
    this.info = info;
    this.password = password;
    this.passwordCondition1 = passwordCondition1;
    this.passwordCondition2 = passwordCondition2;
    this.passwordCondition3 = passwordCondition3;
    this.separator = separator;
    this.signIn = signIn;
    this.signUp = signUp;
    this.textCgu = textCgu;
    this.touchMask = touchMask;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root. The parent, if given,
    // still shapes its layout params, and addView performs the attach. attachToParent true with a
    // null parent fails on addView.
    final View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpBinding bind(@NonNull final View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to the single throw below. id is updated
    // before each lookup so it always identifies the view that failed.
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
      // A view found under this ID but of another type fails the cast with ClassCastException. It
      // is not reported through the missing-ID message.
      final SignInWithAppleButton appleLoginButton = (SignInWithAppleButton) ViewBindings.findChildViewById(rootView, id);
      if (appleLoginButton == null) {
        break missingId;
      }

      id = R.id.bottom_info;
      final TextView bottomInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomInfo == null) {
        break missingId;
      }

      id = R.id.btn_activate;
      final TextView btnActivate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.checkbox_cgu;
      // Must be a CheckBox or subclass. The terms text is looked up separately as text_cgu further
      // down.
      final CheckBox checkboxCgu = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxCgu == null) {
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
      final LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.google;
      final FrameLayout google = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (google == null) {
        break missingId;
      }

      id = R.id.icon_account;
      // The result is not stored, but icon_account must be present or bind throws with this ID.
      // title later in the sequence is checked the same way.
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

      id = R.id.password_condition_1;
      // The numbered IDs map to the numbered fields in order: password_condition_1 to
      // passwordCondition1, and likewise for 2 and 3.
      final ValidationTextView passwordCondition1 = (ValidationTextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordCondition1 == null) {
        break missingId;
      }

      id = R.id.password_condition_2;
      final ValidationTextView passwordCondition2 = (ValidationTextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordCondition2 == null) {
        break missingId;
      }

      id = R.id.password_condition_3;
      final ValidationTextView passwordCondition3 = (ValidationTextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordCondition3 == null) {
        break missingId;
      }

      // Converts the root before the remaining lookups. A non-ScrollView root throws
      // ClassCastException, and no ID is reported.
      final ScrollView rootView1 = (ScrollView) rootView;

      id = R.id.separator;
      final View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sign_in;
      // Here sign_in is a TextView and sign_up a RequestButton. These are the reverse of the types
      // the sign-in binding expects under the same IDs.
      final TextView signIn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_up;
      final RequestButton signUp = (RequestButton) ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.text_cgu;
      final TextView textCgu = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCgu == null) {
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

      // The cast rootView1 is passed so the stored root keeps its ScrollView type. The other
      // arguments follow the constructor's parameter order.
      return new FragmentSignUpBinding(rootView1, activate, apple, appleLoginButton, bottomInfo,
          btnActivate, checkboxCgu, email, facebook, facebookLoginButton, google, info, password,
          passwordCondition1, passwordCondition2, passwordCondition3, separator, signIn, signUp,
          textCgu, touchMask);
    }
    // id holds the ID whose lookup returned null. For example, a missing checkbox produces a
    // message ending in ":id/checkbox_cgu".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
