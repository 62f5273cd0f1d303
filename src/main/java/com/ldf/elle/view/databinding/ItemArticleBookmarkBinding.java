/*
 * Binds the bookmarked-article row layout, whose ConstraintLayout root must contain ten children
 * with IDs, one of which, diapo, is also passed to ItemDiapoBinding.bind. bind checks all of them
 * in order but keeps only colorLine and separator as fields, so the other views must exist even
 * though the binding gives no access to them. Both inflate overloads end in bind, so every path
 * requires the same set of IDs.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemArticleBookmarkBinding implements ViewBinding {
  @NonNull
  public final View colorLine;

  @NonNull
  public final View separator;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemArticleBookmarkBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View colorLine, @NonNull View separator) {
    this.rootLayout = rootLayout;
    this.colorLine = colorLine;
    this.separator = separator;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemArticleBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind sees the layout root; the parent, if given, only supplies
    // LayoutParams unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.item_article_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleBookmarkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in this order: btn_play, color_line, date, diapo, image, information, remove,
    // rubric, separator, title. The first one missing is the one reported; if both date and title
    // are absent, the message names date.
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_play);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.color_line;
      // Fetched as a plain View, so any widget type with this ID is accepted and no cast can fail.
      View colorLine = ViewBindings.findChildViewById(rootView, R.id.color_line);
      if (colorLine == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        break missingId;
      }

      id = R.id.diapo;
      View diapo = ViewBindings.findChildViewById(rootView, R.id.diapo);
      if (diapo == null) {
        break missingId;
      }
      // The result of ItemDiapoBinding.bind is discarded. An exception from that call propagates
      // out of this bind before image and the later IDs are checked.
      ItemDiapoBinding.bind(diapo);

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.information;
      LinearLayout information = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.information);
      if (information == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = (ImageView) ViewBindings.findChildViewById(rootView, R.id.remove);
      if (remove == null) {
        break missingId;
      }

      id = R.id.rubric;
      TextView rubric = (TextView) ViewBindings.findChildViewById(rootView, R.id.rubric);
      if (rubric == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // Only the root, colorLine and separator reach the constructor; the cast requires the root
      // to be a ConstraintLayout.
      return new ItemArticleBookmarkBinding((ConstraintLayout) rootView, colorLine, separator);
    }
    // id still holds the ID whose lookup returned null, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
