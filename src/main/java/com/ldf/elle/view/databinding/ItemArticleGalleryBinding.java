/*
 * Binds the gallery item layout: a ConstraintLayout root holding one landscape ImageView and one
 * portrait ImageView. Both inflate overloads end in bind, which looks up the two images in order
 * and either builds the binding or throws, naming the first missing ID. The binding keeps only
 * these three view references and no other state.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class ItemArticleGalleryBinding implements ViewBinding {
  @NonNull
  public final ImageView landscapeImage;

  @NonNull
  public final ImageView portraitImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemArticleGalleryBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView landscapeImage, @NonNull ImageView portraitImage) {
    this.rootLayout = rootLayout;
    this.landscapeImage = landscapeImage;
    this.portraitImage = portraitImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemArticleGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the item root. attachToParent true
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_article_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleGalleryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // These IDs are camelCase (imageLandscape, imagePortrait), while the fields are named
      // landscapeImage and portraitImage. A search for one name will not find the other.
      id = R.id.imageLandscape;
      ImageView landscapeImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageLandscape);
      if (landscapeImage == null) {
        break missingId;
      }

      id = R.id.imagePortrait;
      ImageView portraitImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imagePortrait);
      if (portraitImage == null) {
        break missingId;
      }

      // Both images are required. If imageLandscape is missing, imagePortrait is never looked up,
      // and the message names imageLandscape.
      return new ItemArticleGalleryBinding((ConstraintLayout) rootView, landscapeImage,
          portraitImage);
    }
    // Builds the message from the resource name of id, so it names the layout ID, not the Java
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
