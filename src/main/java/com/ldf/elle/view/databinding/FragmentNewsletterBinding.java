/*
 * Binds the newsletter screen layout, whose root is a NestedScrollView. bind looks up ten child
 * ids in a fixed order, from description to title, each guarded by a null check, and returns a
 * binding only when all are found. info and name are required but not stored. The root view is
 * stored twice, as root and as scroll, so both fields refer to one object. inflate creates the
 * tree from fragment_newsletter and delegates to bind, and getRoot returns that same root.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ldf.elle.view.R;
import com.ldf.elle.view.utils.customlayout.RequestButton;

import androidx.viewbinding.ViewBinding;

public final class FragmentNewsletterBinding implements ViewBinding {

   public final TextView                description;
   public final TextView                header;
   public final ImageView               iconAccount;
   public final RequestButton           next;
   public final RecyclerView            recyclerView;
   public final NestedScrollView        root;
   public final LinearLayout            selectAll;
   public final SwitchMaterial          selectAllSwitch;
   /**
    * Holds the same NestedScrollView as root. bind passes the root for both parameters, so no
    * separate child is looked up for it.
    */
   public final NestedScrollView        scroll;
   public final TextView                title;

   public FragmentNewsletterBinding (final NestedScrollView root,
      final TextView description,
      final TextView header,
      final ImageView iconAccount,
      final RequestButton next,
      final RecyclerView recyclerView,
      final NestedScrollView scroll,
      final LinearLayout selectAll,
      final SwitchMaterial selectAllSwitch,
      final TextView title) {
      this.root = root;
      this.description = description;
      this.header = header;
      this.iconAccount = iconAccount;
      this.next = next;
      this.recyclerView = recyclerView;
      this.scroll = scroll;
      this.selectAll = selectAll;
      this.selectAllSwitch = selectAllSwitch;
      this.title = title;
   }

   /**
    * Precondition: each stored view must have its declared widget type, since a mismatch fails the
    * cast with ClassCastException before the null check runs.
    */
   public static FragmentNewsletterBinding bind (final View view) {
      // id of the view being looked up, reported when it is missing
      int id = R.id.description;
      final TextView description = (TextView)ViewBindings.findChildViewById(view, R.id.description);
      if (description != null) {
         id = R.id.header;
         final TextView header = (TextView)ViewBindings.findChildViewById(view, R.id.header);
         if (header != null) {
            id = R.id.icon_account;
            final ImageView iconAccount = (ImageView)ViewBindings.findChildViewById(view, R.id.icon_account);
            if (iconAccount != null) {
               id = R.id.info;
               // info and name only gate the result. If either is missing, the error names that
               // id.
               if ((TextView)ViewBindings.findChildViewById(view, R.id.info) != null) {
                  id = R.id.name;
                  if ((TextView)ViewBindings.findChildViewById(view, R.id.name) != null) {
                     id = R.id.next;
                     final RequestButton next = (RequestButton)ViewBindings.findChildViewById(view, R.id.next);
                     if (next != null) {
                        id = R.id.recycler_view;
                        final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                           // The root is cast midway, after recycler_view is found. A missing
                           // earlier child is therefore reported before a wrong root type would
                           // be.
                           final NestedScrollView root = (NestedScrollView)view;
                           id = R.id.select_all;
                           final LinearLayout selectAll = (LinearLayout)ViewBindings.findChildViewById(view, R.id.select_all);
                           if (selectAll != null) {
                              id = R.id.select_all_switch;
                              final SwitchMaterial selectAllSwitch = (SwitchMaterial)ViewBindings.findChildViewById(view, R.id.select_all_switch);
                              if (selectAllSwitch != null) {
                                 id = R.id.title;
                                 final TextView title = (TextView)ViewBindings.findChildViewById(view, R.id.title);
                                 if (title != null) {
                                    // Arguments follow the constructor order, where scroll comes
                                    // before selectAll, so the root fills the seventh slot as well
                                    // as the first.
                                    return new FragmentNewsletterBinding(root, description, header, iconAccount, next, recyclerView, root, selectAll, selectAllSwitch, title);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // For example, if select_all_switch is absent, id was set to it just before the lookup, so
      // the message names select_all_switch and title is never looked up.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentNewsletterBinding inflate (final LayoutInflater inflater) {
      return FragmentNewsletterBinding.inflate(inflater, null, false);
   }

   public static FragmentNewsletterBinding inflate (final LayoutInflater inflater,
      final ViewGroup parent,
      final boolean attachToParent) {
      // Inflates unattached. When attachToParent is true, addView attaches the view and needs a
      // non-null parent.
      final View root = inflater.inflate(R.layout.fragment_newsletter, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentNewsletterBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
