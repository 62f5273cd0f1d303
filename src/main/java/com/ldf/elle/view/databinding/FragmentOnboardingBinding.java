/*
 * Binds the onboarding screen layout, whose LinearLayout root holds two button texts, two images
 * and two texts. bind looks up the six children in the order btn_discover, btn_next, image, logo,
 * text, title, and stores each one. The first child found missing stops the walk with a
 * NullPointerException naming its id. inflate builds the tree from fragment_onboarding, attaches
 * it only on request, and passes the root to bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentOnboardingBinding implements ViewBinding {

   public final TextView              btnDiscover;
   public final TextView              btnNext;
   public final ImageView             image;
   public final ImageView             logo;
   public final LinearLayout          root;
   public final TextView              text;
   public final TextView              title;

   public FragmentOnboardingBinding (final LinearLayout root,
      final TextView btnDiscover,
      final TextView btnNext,
      final ImageView image,
      final ImageView logo,
      final TextView text,
      final TextView title) {
      this.root = root;
      this.btnDiscover = btnDiscover;
      this.btnNext = btnNext;
      this.image = image;
      this.logo = logo;
      this.text = text;
      this.title = title;
   }

   /**
    * The root cast to LinearLayout happens in the return statement, so it runs only after all six
    * children were found. A wrong root type is therefore never reported ahead of a missing child.
    */
   public static FragmentOnboardingBinding bind (final View view) {
      // id of the view being looked up, reported when it is missing
      int id = R.id.btn_discover;
      // Each cast is applied to the lookup result before the null check. A null passes the cast,
      // but a view of another type throws ClassCastException.
      final TextView btnDiscover = (TextView)ViewBindings.findChildViewById(view, R.id.btn_discover);
      if (btnDiscover != null) {
         id = R.id.btn_next;
         final TextView btnNext = (TextView)ViewBindings.findChildViewById(view, R.id.btn_next);
         if (btnNext != null) {
            id = R.id.image;
            final ImageView image = (ImageView)ViewBindings.findChildViewById(view, R.id.image);
            if (image != null) {
               id = R.id.logo;
               final ImageView logo = (ImageView)ViewBindings.findChildViewById(view, R.id.logo);
               if (logo != null) {
                  id = R.id.text;
                  final TextView text = (TextView)ViewBindings.findChildViewById(view, R.id.text);
                  if (text != null) {
                     id = R.id.title;
                     final TextView title = (TextView)ViewBindings.findChildViewById(view, R.id.title);
                     if (title != null) {
                        return new FragmentOnboardingBinding((LinearLayout)view, btnDiscover, btnNext, image, logo, text, title);
                     }
                  }
               }
            }
         }
      }
      // id always holds the last id tried. For example, when image and logo exist but text is
      // missing, the message names text and title is never checked.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   /**
    * With a null parent the inflater has no container to build layout params from, and nothing is
    * attached.
    */
   public static FragmentOnboardingBinding inflate (final LayoutInflater inflater) {
      return FragmentOnboardingBinding.inflate(inflater, null, false);
   }

   /**
    * parent may be null only when attachToParent is false, because addView is called on it
    * otherwise.
    */
   public static FragmentOnboardingBinding inflate (final LayoutInflater inflater,
      final ViewGroup parent,
      final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentOnboardingBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
