/*
 * Binds the catalog screen layout: a ConstraintLayout root with action texts, an empty-state group
 * and a list. bind checks seven child ids in a fixed order, from btn_delete_all to recycler_view,
 * and builds the binding only when all are present. empty_title must exist but is not stored, so
 * six child views end up in fields. Any gap throws a NullPointerException naming the first missing
 * id. inflate creates the tree from fragment_my_catalog and passes its root to bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentMyCatalogBinding implements ViewBinding {

   public final TextView              btnDeleteAll;
   public final TextView              btnSignIn;
   public final TextView              btnSubscribe;
   /**
    * bind casts the empty view to LinearLayout, so the layout must declare it as that type or a
    * subclass.
    */
   public final LinearLayout          empty;
   public final TextView              emptyDesc;
   public final RecyclerView          recyclerView;
   public final ConstraintLayout      root;

   public FragmentMyCatalogBinding (final ConstraintLayout root,
      final TextView btnDeleteAll,
      final TextView btnSignIn,
      final TextView btnSubscribe,
      final LinearLayout empty,
      final TextView emptyDesc,
      final RecyclerView recyclerView) {
      this.root = root;
      this.btnDeleteAll = btnDeleteAll;
      this.btnSignIn = btnSignIn;
      this.btnSubscribe = btnSubscribe;
      this.empty = empty;
      this.emptyDesc = emptyDesc;
      this.recyclerView = recyclerView;
   }

   public static FragmentMyCatalogBinding bind (final View view) {
      // id of the view being looked up, reported when it is missing
      int id = R.id.btn_delete_all;
      final TextView btnDeleteAll = (TextView)ViewBindings.findChildViewById(view, R.id.btn_delete_all);
      if (btnDeleteAll != null) {
         id = R.id.btn_sign_in;
         final TextView btnSignIn = (TextView)ViewBindings.findChildViewById(view, R.id.btn_sign_in);
         if (btnSignIn != null) {
            id = R.id.btn_subscribe;
            final TextView btnSubscribe = (TextView)ViewBindings.findChildViewById(view, R.id.btn_subscribe);
            if (btnSubscribe != null) {
               id = R.id.empty;
               final LinearLayout empty = (LinearLayout)ViewBindings.findChildViewById(view, R.id.empty);
               if (empty != null) {
                  id = R.id.empty_desc;
                  final TextView emptyDesc = (TextView)ViewBindings.findChildViewById(view, R.id.empty_desc);
                  if (emptyDesc != null) {
                     id = R.id.empty_title;
                     // empty_title is a required presence check only. Its result is discarded
                     // after the null test.
                     if ((TextView)ViewBindings.findChildViewById(view, R.id.empty_title) != null) {
                        id = R.id.recycler_view;
                        final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                           // Cast only after every child was found, so for a root that is not a
                           // ConstraintLayout the missing-view error takes priority.
                           final ConstraintLayout root = (ConstraintLayout)view;
                           return new FragmentMyCatalogBinding(root, btnDeleteAll, btnSignIn, btnSubscribe, empty, emptyDesc, recyclerView);
                        }
                     }
                  }
               }
            }
         }
      }
      // For example, with btn_sign_in and btn_subscribe present but empty absent, id is R.id.empty
      // when this runs.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentMyCatalogBinding inflate (final LayoutInflater inflater) {
      return FragmentMyCatalogBinding.inflate(inflater, null, false);
   }

   public static FragmentMyCatalogBinding inflate (final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
      // attachToParent with a null parent fails at addView. Otherwise parent only feeds layout
      // params to the inflater.
      final View root = inflater.inflate(R.layout.fragment_my_catalog, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentMyCatalogBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
