/*
 * Binds the last-read screen layout, whose ConstraintLayout root holds a list and an empty-state
 * group. bind walks five child ids in a fixed order and returns only when all of them exist. Three
 * of them, the no-network title, description and icon, are checked for presence but kept in no
 * field, so only the empty group and the recycler view are exposed. inflate creates the tree from
 * fragment_last_read and delegates to bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLastReadBinding implements ViewBinding {

   public final ConstraintLayout      empty;
   public final RecyclerView          recyclerView;
   public final ConstraintLayout      root;

   public FragmentLastReadBinding (final ConstraintLayout root, final ConstraintLayout empty, final RecyclerView recyclerView) {
      this.root = root;
      this.empty = empty;
      this.recyclerView = recyclerView;
   }

   /**
    * The root is cast to ConstraintLayout only after every child was found, so a missing child is
    * reported before a wrong root type would be.
    */
   public static FragmentLastReadBinding bind (final View view) {
      // id of the view being looked up, reported when it is missing
      int id = R.id.desc_no_network;
      // Only the presence of desc_no_network matters here. The found view is tested for null and
      // then dropped.
      if ((TextView)ViewBindings.findChildViewById(view, R.id.desc_no_network) != null) {
         id = R.id.empty;
         final ConstraintLayout empty = (ConstraintLayout)ViewBindings.findChildViewById(view, R.id.empty);
         if (empty != null) {
            id = R.id.icon_no_network;
            if ((ImageView)ViewBindings.findChildViewById(view, R.id.icon_no_network) != null) {
               id = R.id.recycler_view;
               final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.recycler_view);
               if (recyclerView != null) {
                  id = R.id.title_no_network;
                  if ((TextView)ViewBindings.findChildViewById(view, R.id.title_no_network) != null) {
                     return new FragmentLastReadBinding((ConstraintLayout)view, empty, recyclerView);
                  }
               }
            }
         }
      }
      // id tracks the latest lookup, so the message names the first missing view in check order.
      // For example, with desc_no_network present but empty absent, it names empty.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentLastReadBinding inflate (final LayoutInflater inflater) {
      return FragmentLastReadBinding.inflate(inflater, null, false);
   }

   /**
    * parent only supplies layout params to the inflater. Attaching is done here by addView, which
    * needs a non-null parent when attachToParent is true.
    */
   public static FragmentLastReadBinding inflate (final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
      final View root = inflater.inflate(R.layout.fragment_last_read, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentLastReadBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
