/*
 * Binds the home screen layout: inflate builds the view tree from fragment_home and hands its root
 * to bind, which casts it to ConstraintLayout and looks up the tab strip and the pager by id. bind
 * checks the children one at a time in a fixed order and stops at the first absent one, so the
 * error names only that id. The fields are final, and getRoot returns the same root object that
 * was passed to the constructor.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentHomeBinding implements ViewBinding {

   public final ConstraintLayout      root;

   public final TabLayout             tabLayout;

   public final ViewPager2            viewPager;

   public FragmentHomeBinding (final ConstraintLayout root, final TabLayout tabLayout, final ViewPager2 viewPager) {
      this.root = root;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }

   public static FragmentHomeBinding bind (final View view) {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      final ConstraintLayout root = (ConstraintLayout)view;
      // id of the view being looked up, reported when it is missing
      int id = R.id.tab_layout;
      final TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, R.id.tab_layout);
      if (tabLayout != null) {
         id = R.id.view_pager;
         final ViewPager2 viewPager = (ViewPager2)ViewBindings.findChildViewById(view, R.id.view_pager);
         if (viewPager != null) { return new FragmentHomeBinding(root, tabLayout, viewPager); }
      }
      // Reached when either lookup returns null, and id still holds the one that failed: if the
      // tabs were found but the pager was not, the message names view_pager.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentHomeBinding inflate (final LayoutInflater inflater) {
      return FragmentHomeBinding.inflate(inflater, null, false);
   }

   /**
    * The inflater is always told not to attach, so parent only supplies layout params. Passing
    * attachToParent true with a null parent fails at addView.
    */
   public static FragmentHomeBinding inflate (final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.fragment_home, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentHomeBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
