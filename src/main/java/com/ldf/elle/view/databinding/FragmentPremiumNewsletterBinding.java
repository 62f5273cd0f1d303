/*
 * Binds the premium newsletter screen layout, whose root is a ScrollView. bind checks twenty child
 * ids in one fixed, deeply nested sequence and builds the binding only when every one is present.
 * Only six of them are kept in fields: the next button, three checkboxes and two separators. The
 * remaining texts and images are presence checks whose results are dropped, and the first missing
 * id ends the walk with a NullPointerException naming it. inflate builds the tree from
 * fragment_premium_newsletter and delegates to bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.ldf.elle.view.utils.customlayout.RequestButton;

import androidx.viewbinding.ViewBinding;

public final class FragmentPremiumNewsletterBinding implements ViewBinding {

   public final RequestButton     btnNext;
   public final CheckBox          checkboxAga;
   public final CheckBox          checkboxPremium;
   public final CheckBox          checkboxStory;
   /**
    * Both separators are looked up as plain View with no cast, so their widget type is not
    * checked.
    */
   public final View              separator;
   public final View              separator2;

   /**
    * Assigned from the view passed to bind, cast to ScrollView, and returned by getRoot.
    */
   public final ScrollView        root;

   public FragmentPremiumNewsletterBinding (final ScrollView root,
      final RequestButton btnNext,
      final CheckBox checkboxAga,
      final CheckBox checkboxPremium,
      final CheckBox checkboxStory,
      final View separator,
      final View separator2) {
      this.root = root;
      this.btnNext = btnNext;
      this.checkboxAga = checkboxAga;
      this.checkboxPremium = checkboxPremium;
      this.checkboxStory = checkboxStory;
      this.separator = separator;
      this.separator2 = separator2;
   }

   /**
    * Precondition: all twenty ids exist under view with the cast types. A wrong type fails with
    * ClassCastException instead of the missing-view message.
    */
   public static FragmentPremiumNewsletterBinding bind (final View view) {
      // id of the view being looked up, reported when it is missing
      int id = R.id.btn_next;
      final RequestButton btnNext = (RequestButton)ViewBindings.findChildViewById(view, R.id.btn_next);
      if (btnNext != null) {
         id = R.id.checkbox_aga;
         final CheckBox checkboxAga = (CheckBox)ViewBindings.findChildViewById(view, R.id.checkbox_aga);
         if (checkboxAga != null) {
            id = R.id.checkbox_premium;
            final CheckBox checkboxPremium = (CheckBox)ViewBindings.findChildViewById(view, R.id.checkbox_premium);
            if (checkboxPremium != null) {
               id = R.id.checkbox_story;
               final CheckBox checkboxStory = (CheckBox)ViewBindings.findChildViewById(view, R.id.checkbox_story);
               if (checkboxStory != null) {
                  // From here to image_story, the texts and images are only tested for non-null
                  // and not stored. Removing one from the layout still makes bind fail.
                  id = R.id.desc;
                  if ((TextView)ViewBindings.findChildViewById(view, R.id.desc) != null) {
                     id = R.id.desc_aga;
                     if ((TextView)ViewBindings.findChildViewById(view, R.id.desc_aga) != null) {
                        id = R.id.desc_story;
                        if ((TextView)ViewBindings.findChildViewById(view, R.id.desc_story) != null) {
                           id = R.id.icon_account;
                           if ((ImageView)ViewBindings.findChildViewById(view, R.id.icon_account) != null) {
                              id = R.id.image;
                              if ((ImageView)ViewBindings.findChildViewById(view, R.id.image) != null) {
                                 id = R.id.image_aga;
                                 if ((ImageView)ViewBindings.findChildViewById(view, R.id.image_aga) != null) {
                                    id = R.id.image_story;
                                    if ((ImageView)ViewBindings.findChildViewById(view, R.id.image_story) != null) {
                                       // The ScrollView cast sits after the image checks, so a
                                       // missing earlier child is reported even when the root is
                                       // of another type.
                                       final ScrollView root = (ScrollView)view;
                                       id = R.id.separator;
                                       final View separator = ViewBindings.findChildViewById(view, R.id.separator);
                                       if (separator != null) {
                                          // The id separator_2 fills the separator2 field.
                                          id = R.id.separator_2;
                                          final View separator2 = ViewBindings.findChildViewById(view, R.id.separator_2);
                                          if (separator2 != null) {
                                             // The remaining text and title checks gate the result
                                             // only, and none of them reaches the constructor.
                                             id = R.id.text_checkbox;
                                             if ((TextView)ViewBindings.findChildViewById(view, R.id.text_checkbox) != null) {
                                                id = R.id.text_checkbox_aga;
                                                if ((TextView)ViewBindings.findChildViewById(view, R.id.text_checkbox_aga) != null) {
                                                   id = R.id.text_checkbox_story;
                                                   if ((TextView)ViewBindings.findChildViewById(view, R.id.text_checkbox_story) != null) {
                                                      id = R.id.title;
                                                      if ((TextView)ViewBindings.findChildViewById(view, R.id.title) != null) {
                                                         id = R.id.title_aga;
                                                         if ((TextView)ViewBindings.findChildViewById(view, R.id.title_aga) != null) {
                                                            id = R.id.title_premium;
                                                            if ((TextView)ViewBindings.findChildViewById(view, R.id.title_premium) != null) {
                                                               id = R.id.title_story;
                                                               if ((TextView)ViewBindings.findChildViewById(view, R.id.title_story) != null) {
                                                                  // Only the root and the six stored views are passed
                                                                  // on. The fourteen checked-only views get no field.
                                                                  return new FragmentPremiumNewsletterBinding(root, btnNext, checkboxAga, checkboxPremium, checkboxStory, separator, separator2);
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
      // For example, with everything up to title present but title_aga missing, id was last set to
      // title_aga, so the message names it and title_premium and title_story are never checked.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   public static FragmentPremiumNewsletterBinding inflate (final LayoutInflater inflater) {
      // Shortcut with no parent and no attaching, so the returned root has no container.
      return FragmentPremiumNewsletterBinding.inflate(inflater, null, false);
   }

   public static FragmentPremiumNewsletterBinding inflate (final LayoutInflater inflater,
      final ViewGroup parent,
      final boolean attachToParent) {
      // Inflates unattached, with parent only supplying layout params. addView below attaches the
      // view when asked, which requires a non-null parent.
      final View root = inflater.inflate(R.layout.fragment_premium_newsletter, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return FragmentPremiumNewsletterBinding.bind(root);
   }

   @Override
   public View getRoot () {
      return this.root;
   }
}
