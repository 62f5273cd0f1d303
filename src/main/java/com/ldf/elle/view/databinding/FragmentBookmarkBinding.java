/*
 * Binds the fragment_bookmark layout, a ConstraintLayout root that exposes an empty-state
 * ConstraintLayout, a ProgressBar and a RecyclerView. inflate builds the tree and passes it to
 * bind. bind checks desc_no_network, empty, icon_no_network, progress, recycler_view and
 * title_no_network in that order, so all six must be present. It either returns the binding or
 * throws, naming the first id it could not find.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout empty;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout empty, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.empty = empty;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout params, then attaches by hand; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.desc_no_network;
      TextView descNoNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descNoNetwork == null) {
        break missingId;
      }

      id = R.id.empty;
      ConstraintLayout empty = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.icon_no_network;
      ImageView iconNoNetwork = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconNoNetwork == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_no_network;
      TextView titleNoNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleNoNetwork == null) {
        break missingId;
      }

      // The root is cast after all six lookups, so any missing id is reported before a root that
      // is not a ConstraintLayout raises ClassCastException.
      return new FragmentBookmarkBinding((ConstraintLayout) rootView, empty, progress, recyclerView);
    }
    // Only reached by break. With desc_no_network present but empty and progress both missing, id
    // holds R.id.empty, the earlier failing lookup, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
