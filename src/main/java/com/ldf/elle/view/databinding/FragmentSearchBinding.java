/*
 * Gives typed access to the search screen's views. The inflate methods inflate the fragment_search
 * layout and pass the result to bind. bind resolves the eight required children in a fixed order,
 * casts the root to ConstraintLayout and builds the binding. The first child that cannot be found
 * ends binding with a NullPointerException that carries its resource name. The text field, clear
 * icon, progress bar, result count and list are all exposed as public final fields for the
 * fragment to wire up.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final TextView close;

  @NonNull
  public final View firstSeparator;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView resultCount;

  @NonNull
  public final AppCompatEditText search;

  @NonNull
  public final View secondSeparator;

  /**
   * Arguments are positional and several share a type, such as the two View separators and the two
   * TextViews. Swapping two of them still compiles but points a field at the wrong view.
   */
  public FragmentSearchBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView clearText, @NonNull final TextView close,
      @NonNull final View firstSeparator, @NonNull final ProgressBar progress,
      @NonNull final RecyclerView recyclerView, @NonNull final TextView resultCount,
      @NonNull final AppCompatEditText search, @NonNull final View secondSeparator) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.close = close;
    this.firstSeparator = firstSeparator;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.resultCount = resultCount;
    this.search = search;
    this.secondSeparator = secondSeparator;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested. This keeps the returned root as
    // the layout root, and addView then attaches it. parent must be non-null when attachToParent
    // is true.
    final View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull final View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are missing. If both close and
    // progress were absent, close would be named because it is checked first.
    missingId: {
      id = R.id.clear_text;
      final ImageView clearText = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.close;
      final TextView close = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout. No ID is involved,
      // so the missing-ID message is not produced.
      final ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.first_separator;
      // The separators are taken as plain View with no cast. Any view type carrying these IDs is
      // accepted, while every other lookup fails with ClassCastException on a type mismatch.
      final View firstSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firstSeparator == null) {
        break missingId;
      }

      id = R.id.progress;
      final ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result_count;
      final TextView resultCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultCount == null) {
        break missingId;
      }

      id = R.id.search;
      // AppCompatEditText is expected exactly or as a subclass. A plain EditText with this ID
      // would fail the cast.
      final AppCompatEditText search = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.second_separator;
      final View secondSeparator = ViewBindings.findChildViewById(rootView, id);
      if (secondSeparator == null) {
        break missingId;
      }

      return new FragmentSearchBinding(rootView1, clearText, close,
          firstSeparator, progress, recyclerView, resultCount, search, secondSeparator);
    }
    // id still holds the last ID tried, which is the one that was missing. Its full resource name
    // goes into the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
