/*
 * Binds the or_articles_personalize_buttons layout: audio, bookmark, listen, personalize and share
 * buttons, each paired with a FrameLayout, plus a listen progress bar and an enclosing
 * LinearLayout. bind resolves the twelve required views in a fixed chain and either builds the
 * binding or throws a NullPointerException naming the first missing id. inflate adds the layout
 * straight into a parent and then binds that parent, so the parent itself becomes the root
 * returned by getRoot.
 */
package com.evdarix.onereader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class OrArticlesPersonalizeButtonsBinding implements ViewBinding {
  /**
   * Typed as a plain View because bind stores whatever view hosts these children; after inflate,
   * that view is the caller's parent.
   */
  private final View rootView;

  public final MaterialButton audioButton;

  public final FrameLayout audioConstraint;

  public final MaterialButton bookmarkButton;

  public final FrameLayout bookmarkConstraint;

  public final MaterialButton listenButton;

  public final FrameLayout listenConstraint;

  public final ProgressBar listenProgressBar;

  public final LinearLayout personalizeBottomButtons;

  public final MaterialButton personalizeButton;

  public final FrameLayout personalizeConstraint;

  public final MaterialButton shareButton;

  public final FrameLayout shareConstraint;

  private OrArticlesPersonalizeButtonsBinding(
      View rootView, MaterialButton audioButton, FrameLayout audioConstraint,
      MaterialButton bookmarkButton, FrameLayout bookmarkConstraint,
      MaterialButton listenButton, FrameLayout listenConstraint,
      ProgressBar listenProgressBar, LinearLayout personalizeBottomButtons,
      MaterialButton personalizeButton, FrameLayout personalizeConstraint,
      MaterialButton shareButton, FrameLayout shareConstraint) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.audioConstraint = audioConstraint;
    this.bookmarkButton = bookmarkButton;
    this.bookmarkConstraint = bookmarkConstraint;
    this.listenButton = listenButton;
    this.listenConstraint = listenConstraint;
    this.listenProgressBar = listenProgressBar;
    this.personalizeBottomButtons = personalizeBottomButtons;
    this.personalizeButton = personalizeButton;
    this.personalizeConstraint = personalizeConstraint;
    this.shareButton = shareButton;
    this.shareConstraint = shareConstraint;
  }

  /**
   * Each lookup is nested inside the success branch of the one before it, so the nesting sets the
   * order of checks. The first null sets id and breaks out of missingId, which skips every later
   * lookup. For example, if audio_button and audio_constraint are found but bookmark_button is
   * not, id becomes R.id.bookmark_button, and the exception message ends with that resource's full
   * name.
   */
  public static OrArticlesPersonalizeButtonsBinding bind(View rootView) {
    int id;
    missingId: {
      MaterialButton audioButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.audio_button);
      if (audioButton != null) {
        FrameLayout audioConstraint = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.audio_constraint);
        if (audioConstraint != null) {
          MaterialButton bookmarkButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.bookmark_button);
          if (bookmarkButton != null) {
            FrameLayout bookmarkConstraint = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.bookmark_constraint);
            if (bookmarkConstraint != null) {
              MaterialButton listenButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.listen_button);
              if (listenButton != null) {
                FrameLayout listenConstraint = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.listen_constraint);
                if (listenConstraint != null) {
                  ProgressBar listenProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.listen_progress_bar);
                  if (listenProgressBar != null) {
                    LinearLayout personalizeBottomButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.personalize_bottom_buttons);
                    if (personalizeBottomButtons != null) {
                      MaterialButton personalizeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.personalize_button);
                      if (personalizeButton != null) {
                        FrameLayout personalizeConstraint = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.personalize_constraint);
                        if (personalizeConstraint != null) {
                          MaterialButton shareButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.share_button);
                          if (shareButton != null) {
                            FrameLayout shareConstraint = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.share_constraint);
                            if (shareConstraint != null) {
                              // Reached only when all twelve lookups returned non-null views;
                              // rootView is stored as given, without a cast.
                              return new OrArticlesPersonalizeButtonsBinding(rootView, audioButton,
                                  audioConstraint, bookmarkButton, bookmarkConstraint, listenButton,
                                  listenConstraint, listenProgressBar, personalizeBottomButtons,
                                  personalizeButton, personalizeConstraint, shareButton,
                                  shareConstraint);
                            }
                            id = R.id.share_constraint;
                          } else {
                            id = R.id.share_button;
                          }
                        } else {
                          id = R.id.personalize_constraint;
                        }
                      } else {
                        id = R.id.personalize_button;
                      }
                    } else {
                      id = R.id.personalize_bottom_buttons;
                    }
                  } else {
                    id = R.id.listen_progress_bar;
                  }
                } else {
                  id = R.id.listen_constraint;
                }
              } else {
                id = R.id.listen_button;
              }
            } else {
              id = R.id.bookmark_constraint;
            }
          } else {
            id = R.id.bookmark_button;
          }
        } else {
          id = R.id.audio_constraint;
        }
      } else {
        id = R.id.audio_button;
      }
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable.
    // Only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Takes no attachToParent flag: the layout is always inflated into root, so a null root is
   * rejected up front with a NullPointerException whose message is parent.
   */
  public static OrArticlesPersonalizeButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup root) {
    if (root == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.or_articles_personalize_buttons, root);
    // Binds the parent rather than a separate inflated view, because inflating into a non-null
    // root attaches to it and returns that root. The lookups therefore search the parent's
    // children, and getRoot hands back the parent.
    return bind(root);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
