/*
 * Binds the activity_player layout, whose root is itself a PlayerView, so both fields refer to the
 * same object. bind needs no child lookups: it only checks the root for null and casts it.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ldf.elle.view.R;

public final class ActivityPlayerBinding implements ViewBinding {
  public final PlayerView playerView;

  public final PlayerView rootView;

  public ActivityPlayerBinding(PlayerView rootView, PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Without this check a null root would cast to null and give a binding whose fields are all
      // null.
      throw new NullPointerException("rootView");
    }

    PlayerView playerView = (PlayerView) rootView;

    // The same instance is passed twice: rootView backs getRoot and playerView is the typed name
    // for the player.
    return new ActivityPlayerBinding(playerView, playerView);
  }
}
