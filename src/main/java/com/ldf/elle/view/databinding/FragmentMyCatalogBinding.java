package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.mlkit_vision_face_bundled.sc_2;
import com.ldf.elle.view.R;

import binding.ViewBindingHolder;

/**
 * Views of fragment_my_catalog. empty_title must exist for bind to succeed but has no field of its
 * own.
 */
public final class FragmentMyCatalogBinding implements ViewBindingHolder {

   public final TextView              btnDeleteAll;
   public final TextView              btnSignIn;
   public final TextView              btnSubscribe;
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
      final TextView btnDeleteAll = (TextView)sc_2.a(R.id.btn_delete_all, view);
      if (btnDeleteAll != null) {
         id = R.id.btn_sign_in;
         final TextView btnSignIn = (TextView)sc_2.a(R.id.btn_sign_in, view);
         if (btnSignIn != null) {
            id = R.id.btn_subscribe;
            final TextView btnSubscribe = (TextView)sc_2.a(R.id.btn_subscribe, view);
            if (btnSubscribe != null) {
               id = R.id.empty;
               final LinearLayout empty = (LinearLayout)sc_2.a(R.id.empty, view);
               if (empty != null) {
                  id = R.id.empty_desc;
                  final TextView emptyDesc = (TextView)sc_2.a(R.id.empty_desc, view);
                  if (emptyDesc != null) {
                     id = R.id.empty_title;
                     // This only checks presence. The view is not kept, yet its absence still
                     // fails the whole binding.
                     if ((TextView)sc_2.a(R.id.empty_title, view) != null) {
                        id = R.id.recycler_view;
                        final RecyclerView recyclerView = (RecyclerView)sc_2.a(R.id.recycler_view, view);
                        if (recyclerView != null) {
                           // The root cast runs last, after every child is found, so any earlier
                           // missing view hides a wrong root type.
                           final ConstraintLayout root = (ConstraintLayout)view;
                           return new FragmentMyCatalogBinding(root, btnDeleteAll, btnSignIn, btnSubscribe, empty, emptyDesc, recyclerView);
                        }
                     }
                  }
               }
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentMyCatalogBinding inflate (final LayoutInflater inflater) {
      return FragmentMyCatalogBinding.inflate(inflater, null, false);
   }

   public static FragmentMyCatalogBinding inflate (final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
      // Inflated with attachToParent false so the returned view is the layout root, which bind
      // needs; attaching happens below.
      final View root = inflater.inflate(R.layout.fragment_my_catalog, parent, false);
      // With attachToParent true, parent must be non-null. The root is already attached when bind
      // runs, so if bind throws, the root stays in parent.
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
