/*
 * Binds the or_toolbar layout: an AppBarLayout holding close, logo, search and summary image
 * views, title and subtitle text, a reading progress bar, three guidelines, and the summary search
 * view with its result counter. bind casts the given root to AppBarLayout, resolves the twelve
 * children in a fixed order, and either returns the binding or throws a NullPointerException
 * naming the first missing id. The inflate overloads create the layout, optionally add it to a
 * parent, and hand the result to bind.
 */
package com.evdarix.onereader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ldf.elle.view.R;
import com.evdarix.onereader.feature.summary.view.SummarySearchView;
import com.evdarix.onereader.feature.summary.view.ToolbarSummarySearchResultCounter;

import androidx.viewbinding.ViewBinding;

public final class OrToolbarBinding implements ViewBinding {
  /**
   * Same object as appBar, because bind passes the cast root for both fields. It is kept
   * separately so getRoot can return it typed as AppBarLayout.
   */
  private final AppBarLayout rootView;

  public final AppBarLayout appBar;

  public final AppCompatImageView closeButton;

  /**
   * The three guidelines are required children like the rest, so removing one from the layout
   * makes bind throw.
   */
  public final Guideline guideline;

  public final Guideline guidelinePaddingEnd;

  public final Guideline guidelinePaddingStart;

  public final AppCompatImageView logoImage;

  public final ProgressBar readingProgress;

  public final AppCompatImageView searchButton;

  /**
   * Both views use custom types from the summary feature. The casts in bind fail with
   * ClassCastException if the layout puts a different view type under these ids.
   */
  public final ToolbarSummarySearchResultCounter searchResultCounter;

  public final SummarySearchView searchView;

  public final TextView subtitle;

  public final AppCompatImageView summaryButton;

  public final TextView title;

  private OrToolbarBinding(AppBarLayout rootView, AppBarLayout appBar,
      AppCompatImageView closeButton, Guideline guideline, Guideline guidelinePaddingEnd,
      Guideline guidelinePaddingStart, AppCompatImageView logoImage, ProgressBar readingProgress,
      AppCompatImageView searchButton, ToolbarSummarySearchResultCounter searchResultCounter,
      SummarySearchView searchView, TextView subtitle, AppCompatImageView summaryButton,
      TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeButton = closeButton;
    this.guideline = guideline;
    this.guidelinePaddingEnd = guidelinePaddingEnd;
    this.guidelinePaddingStart = guidelinePaddingStart;
    this.logoImage = logoImage;
    this.readingProgress = readingProgress;
    this.searchButton = searchButton;
    this.searchResultCounter = searchResultCounter;
    this.searchView = searchView;
    this.subtitle = subtitle;
    this.summaryButton = summaryButton;
    this.title = title;
  }

  /**
   * The cast comes before any lookup, so passing a view that is not an AppBarLayout fails with
   * ClassCastException even when all children exist.
   */
  public static OrToolbarBinding bind(View rootView) {
    AppBarLayout appBar = (AppBarLayout) rootView;
    int id;
    // Lookups nest so that each runs only if the previous one succeeded, and the first null
    // records its id and breaks out. For example, with close_button present but guideline missing,
    // id is R.id.guideline and none of the ten later lookups run.
    missingId: {
      AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton != null) {
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
        if (guideline != null) {
          Guideline guidelinePaddingEnd = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_padding_end);
          if (guidelinePaddingEnd != null) {
            Guideline guidelinePaddingStart = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_padding_start);
            if (guidelinePaddingStart != null) {
              AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.logo_image);
              if (logoImage != null) {
                ProgressBar readingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.reading_progress);
                if (readingProgress != null) {
                  AppCompatImageView searchButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.search_button);
                  if (searchButton != null) {
                    ToolbarSummarySearchResultCounter searchResultCounter = (ToolbarSummarySearchResultCounter) ViewBindings.findChildViewById(rootView, R.id.search_result_counter);
                    if (searchResultCounter != null) {
                      SummarySearchView searchView = (SummarySearchView) ViewBindings.findChildViewById(rootView, R.id.search_view);
                      if (searchView != null) {
                        TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle);
                        if (subtitle != null) {
                          AppCompatImageView summaryButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.summary_button);
                          if (summaryButton != null) {
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                            if (title != null) {
                              return new OrToolbarBinding(appBar, appBar, closeButton,
                                  guideline, guidelinePaddingEnd, guidelinePaddingStart, logoImage,
                                  readingProgress, searchButton, searchResultCounter, searchView,
                                  subtitle, summaryButton, title);
                            }
                            id = R.id.title;
                          } else {
                            id = R.id.summary_button;
                          }
                        } else {
                          id = R.id.subtitle;
                        }
                      } else {
                        id = R.id.search_view;
                      }
                    } else {
                      id = R.id.search_result_counter;
                    }
                  } else {
                    id = R.id.search_button;
                  }
                } else {
                  id = R.id.reading_progress;
                }
              } else {
                id = R.id.logo_image;
              }
            } else {
              id = R.id.guideline_padding_start;
            }
          } else {
            id = R.id.guideline_padding_end;
          }
        } else {
          id = R.id.guideline;
        }
      } else {
        id = R.id.close_button;
      }
    }
    // Resolves the numeric id to its full resource name for the message; this runs only after a
    // lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static OrToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false lets parent supply layout parameters without attaching the
   * view; the view is then added by hand, which needs a non-null parent.
   */
  public static OrToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.or_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }
}
