/*
 * Gives typed access to the activity_dailymotion_player layout: its ConstraintLayout root, an exit
 * button, and a PlayerWebView from the Dailymotion player SDK. inflate creates the layout and
 * calls bind, which checks three required ids before building the binding. A missing id ends in a
 * NullPointerException that names it.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dailymotion.android.player.sdk.PlayerWebView;
import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

public final class ActivityDailymotionPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it receives to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnExitVideo;

  @NonNull
  public final PlayerWebView dailymotionPlayer;

  /**
   * Stores the two views it is given without checking them; the progress bar is not among its
   * parameters.
   */
  public ActivityDailymotionPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnExitVideo, @NonNull PlayerWebView dailymotionPlayer) {
    this.rootView = rootView;
    this.btnExitVideo = btnExitVideo;
    this.dailymotionPlayer = dailymotionPlayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDailymotionPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDailymotionPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the next line attaches instead, and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dailymotion_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDailymotionPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnExitVideo;
      ImageView btnExitVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnExitVideo == null) {
        break missingId;
      }

      id = R.id.dailymotionPlayer;
      PlayerWebView dailymotionPlayer = (PlayerWebView) ViewBindings.findChildViewById(rootView, id);
      if (dailymotionPlayer == null) {
        break missingId;
      }

      // The loading progress bar must exist for bind to succeed, yet the binding keeps no field
      // for it.
      id = R.id.loadingVideoDailymotion;
      ProgressBar loadingVideoDailymotion =
          (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoDailymotion == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a missing id is reported before a
      // wrong root type fails the cast.
      return new ActivityDailymotionPlayerBinding((ConstraintLayout) rootView, btnExitVideo,
          dailymotionPlayer);
    }
    // The failing id becomes a package:type/name string, so a missing player view gives a message
    // ending in ":id/dailymotionPlayer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
