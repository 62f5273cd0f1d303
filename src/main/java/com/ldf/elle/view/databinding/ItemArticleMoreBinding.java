/*
 * Binds the "more articles" item layout, whose ConstraintLayout root must contain btn_play, diapo,
 * image, premium_line and title. bind checks all five in order and passes the diapo view to
 * ItemDiapoBinding.bind. Only premiumLine is kept as a field, so the other views must exist but
 * cannot be reached through this binding. Both inflate overloads end in bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemArticleMoreBinding implements ViewBinding {
  @NonNull
  public final View premiumLine;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemArticleMoreBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View premiumLine) {
    this.rootLayout = rootLayout;
    this.premiumLine = premiumLine;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemArticleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the view passed to bind is the item root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_article_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first absent ID in the order btn_play, diapo, image, premium_line, title is the one
    // reported. For example, if only title is missing, the other four are found and then title
    // fails.
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_play);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.diapo;
      View diapo = ViewBindings.findChildViewById(rootView, R.id.diapo);
      if (diapo == null) {
        break missingId;
      }
      // The returned binding is discarded. An exception from this call propagates before image,
      // premium_line and title are checked.
      ItemDiapoBinding.bind(diapo);

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.premium_line;
      // Fetched as a plain View, so any widget type with ID premium_line is accepted.
      View premiumLine = ViewBindings.findChildViewById(rootView, R.id.premium_line);
      if (premiumLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // Only the root and premiumLine are stored; the root must be a ConstraintLayout or the cast
      // throws.
      return new ItemArticleMoreBinding((ConstraintLayout) rootView, premiumLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
