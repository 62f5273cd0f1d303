package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.mlkit_vision_face_bundled.sc_2;
import com.ldf.elle.view.R;

import binding.ViewBindingHolder;

/**
 * Binding for R.layout.item_article_more. Only premiumLine is kept, yet btn_play, diapo, image and
 * title must also exist.
 */
public final class ItemArticleMoreBinding implements ViewBindingHolder {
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
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = (ImageView) sc_2.a(R.id.btn_play, rootView);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.diapo;
      View diapo = sc_2.a(R.id.diapo, rootView);
      if (diapo == null) {
        break missingId;
      }
      // The nested binding is dropped, so only diapo's presence matters to this class.
      ItemDiapoBinding.bind(diapo);

      id = R.id.image;
      ImageView image = (ImageView) sc_2.a(R.id.image, rootView);
      if (image == null) {
        break missingId;
      }

      id = R.id.premium_line;
      // Kept as a plain View, so premium_line may be any view type.
      View premiumLine = sc_2.a(R.id.premium_line, rootView);
      if (premiumLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) sc_2.a(R.id.title, rootView);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemArticleMoreBinding((ConstraintLayout) rootView, premiumLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
