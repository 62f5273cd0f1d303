/*
 * Binds the fragment_base_article_list layout, a ConstraintLayout root that exposes an
 * expired-content TextView, a RecyclerView and a SwipeRefreshLayout. inflate builds the tree and
 * passes its root to bind. bind checks content_expired, no_network, progress, recycler_view and
 * swipe_refresh in that order, so all five must be present. It either returns the binding or
 * throws, naming the first absent id.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentBaseArticleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentExpired;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentBaseArticleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentExpired, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.contentExpired = contentExpired;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only shapes the layout params, then adds the root
    // itself; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_base_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseArticleListBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.content_expired;
      TextView contentExpired = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentExpired == null) {
        break missingId;
      }

      id = R.id.no_network;
      View noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }
      // The nested binding is built as soon as no_network is found, before progress and the later
      // ids are searched, so a failure inside LayoutNoNetworkBinding.bind comes ahead of any later
      // missing view.
      LayoutNoNetworkBinding bindnoNetwork = LayoutNoNetworkBinding.bind(noNetwork);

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

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a missing id is reported before a
      // root that is not a ConstraintLayout throws ClassCastException.
      return new FragmentBaseArticleListBinding((ConstraintLayout) rootView, contentExpired,
          recyclerView, swipeRefresh);
    }
    // Only reached by break. If content_expired is present but both progress and swipe_refresh are
    // missing, id holds R.id.progress, since that lookup fails first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
