/*
 * Binds the menu screen layout: a ConstraintLayout root with a list and a row of social buttons.
 * bind looks up the five button images, the recycler view and the socials container in that order,
 * and each null check stops the walk at the first absent id. The container is only checked for
 * presence and has no field, while the buttons and the list are stored. inflate builds the tree
 * from fragment_menu and delegates to bind, and getRoot returns the root view.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentMenuBinding implements ViewBinding {

   public final ImageView             btnFacebook;
   public final ImageView             btnInstagram;
   public final ImageView             btnPinterest;
   public final ImageView             btnX;
   public final ImageView             btnYoutube;
   public final RecyclerView          recyclerView;
   public final ConstraintLayout      root;

   public FragmentMenuBinding (final ConstraintLayout root,
      final ImageView btnFacebook,
      final ImageView btnInstagram,
      final ImageView btnPinterest,
      final ImageView btnX,
      final ImageView btnYoutube,
      final RecyclerView recyclerView) {
      this.root = root;
      this.btnFacebook = btnFacebook;
      this.btnInstagram = btnInstagram;
      this.btnPinterest = btnPinterest;
      this.btnX = btnX;
      this.btnYoutube = btnYoutube;
      this.recyclerView = recyclerView;
   }

   /**
    * Precondition: view holds all seven ids. A view found under an unexpected widget type fails
    * its cast with ClassCastException instead of producing the missing-view error.
    */
   public static FragmentMenuBinding bind (final View view) {
      // id of the view being looked up, reported when it is missing
      int id = R.id.btn_facebook;
      final ImageView btnFacebook = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_facebook);
      if (btnFacebook != null) {
         id = R.id.btn_instagram;
         final ImageView btnInstagram = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_instagram);
         if (btnInstagram != null) {
            id = R.id.btn_pinterest;
            final ImageView btnPinterest = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_pinterest);
            if (btnPinterest != null) {
               id = R.id.btn_x;
               final ImageView btnX = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_x);
               if (btnX != null) {
                  id = R.id.btn_youtube;
                  final ImageView btnYoutube = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_youtube);
                  if (btnYoutube != null) {
                     id = R.id.recycler_view;
                     final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.recycler_view);
                     if (recyclerView != null) {
                        // The root cast waits until the list was found, so a missing button is
                        // reported as a NullPointerException even when view is not a
                        // ConstraintLayout.
                        final ConstraintLayout root = (ConstraintLayout)view;
                        id = R.id.socials;
                        // socials gates the result only. Its lookup result is discarded after the
                        // null test.
                        if ((LinearLayout)ViewBindings.findChildViewById(view, R.id.socials) != null) {
                           return new FragmentMenuBinding(root, btnFacebook, btnInstagram, btnPinterest, btnX, btnYoutube, recyclerView);
                        }
                     }
                  }
               }
            }
         }
      }
      // For example, if btn_x is absent, id was last set to btn_x, so the message names that id
      // and the later lookups never run.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentMenuBinding inflate (final LayoutInflater inflater) {
      return FragmentMenuBinding.inflate(inflater, null, false);
   }

   /**
    * Inflates without attaching, then calls addView when asked. A null parent is only valid with
    * attachToParent false.
    */
   public static FragmentMenuBinding inflate (final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.fragment_menu, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentMenuBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
