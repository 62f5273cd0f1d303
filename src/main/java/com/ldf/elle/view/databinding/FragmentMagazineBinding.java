/*
 * Binds the magazine screen layout: a ConstraintLayout root containing a separator, a tab strip
 * and a pager, all three required. inflate builds the tree from fragment_magazine, adds it to a
 * parent when asked, and passes the root to bind. bind looks each child up by id in the order
 * separator, tab_layout, view_pager. The first absent id stops the walk and is named in a
 * NullPointerException; otherwise every found view is stored in a final field.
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

public final class FragmentMagazineBinding implements ViewBinding {

   /**
    * Looked up as a plain View with no cast, so any widget type carrying this id is accepted.
    */
   public final View               separator;
   public final TabLayout          tabLayout;
   public final ViewPager2         viewPager;
   public final ConstraintLayout   root;

   public FragmentMagazineBinding (final ConstraintLayout root,
      final View separator,
      final TabLayout tabLayout,
      final ViewPager2 viewPager) {
      this.root = root;
      this.separator = separator;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }

   public static FragmentMagazineBinding bind (final View view) {
      // Cast before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      final ConstraintLayout root = (ConstraintLayout)view;
      // id of the view being looked up, reported when it is missing
      int id = R.id.separator;
      final View separator = ViewBindings.findChildViewById(view, R.id.separator);
      if (separator != null) {
         id = R.id.tab_layout;
         final TabLayout tabLayout = (TabLayout)ViewBindings.findChildViewById(view, R.id.tab_layout);
         if (tabLayout != null) {
            id = R.id.view_pager;
            final ViewPager2 viewPager = (ViewPager2)ViewBindings.findChildViewById(view, R.id.view_pager);
            if (viewPager != null) { return new FragmentMagazineBinding(root, separator, tabLayout, viewPager); }
         }
      }
      // For example, if separator and tab_layout exist but view_pager does not, id was last set to
      // view_pager and the message names it.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentMagazineBinding inflate (final LayoutInflater inflater) {
      return FragmentMagazineBinding.inflate(inflater, null, false);
   }

   public static FragmentMagazineBinding inflate (final LayoutInflater inflater,
      final ViewGroup parent,
      final boolean attachToParent) {
      // false here keeps the inflater from attaching, so the view is added at most once, by
      // addView below and only when requested.
      final View root = inflater.inflate(R.layout.fragment_magazine, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentMagazineBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
