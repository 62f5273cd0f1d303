/*
 * Gives typed access to the sign-up profile screen, which is a ConstraintLayout holding a
 * ViewPager2 and two bullet images. The inflate methods inflate fragment_sign_up_profile and pass
 * the root to bind. bind looks up the three children in order, casts the root and builds the
 * binding. It stops at the first missing ID with a NullPointerException naming that ID.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentSignUpProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bullet1;

  @NonNull
  public final ImageView bullet2;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the given references unchanged. bind is the caller that has already validated each one.
   */
  public FragmentSignUpProfileBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView bullet1, @NonNull final ImageView bullet2,
      @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bullet1 = bullet1;
    this.bullet2 = bullet2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignUpProfileBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpProfileBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates without attaching so the layout root is what gets bound. addView attaches it when
    // requested, which requires a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_sign_up_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignUpProfileBinding bind(@NonNull final View rootView) {
    int id;
    // id is set before each lookup and left untouched on a break. The throw below therefore names
    // the missing view.
    missingId: {
      id = R.id.bullet_1;
      final ImageView bullet1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bullet1 == null) {
        break missingId;
      }

      id = R.id.bullet_2;
      final ImageView bullet2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bullet2 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException rather than the
      // missing-ID error.
      final ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.view_pager;
      // The view must be a ViewPager2 or subclass. An older ViewPager with this ID would fail the
      // cast.
      final ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentSignUpProfileBinding(rootView1, bullet1, bullet2, viewPager);
    }
    // The int ID is turned into its package:id/name form. For example, a missing pager yields a
    // message ending in ":id/view_pager".
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
