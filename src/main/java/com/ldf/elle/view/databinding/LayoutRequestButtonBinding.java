/*
 * Binds the layout_request_button layout: a FrameLayout root holding a progress bar and a text
 * view. bind looks both up, progress first, and throws a NullPointerException naming the first
 * missing id. The inflate overloads create the layout, optionally add it to a parent, and pass it
 * to bind.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutRequestButtonBinding implements ViewBinding {
  /**
   * Public, like the constructor, so callers can assemble a binding from existing views without
   * going through bind.
   */
  public final FrameLayout root;

  public final ProgressBar progressBar;

  public final TextView text;

  public LayoutRequestButtonBinding(
      FrameLayout root, ProgressBar progressBar, TextView text) {
    this.root = root;
    this.progressBar = progressBar;
    this.text = text;
  }

  public static LayoutRequestButtonBinding bind(View rootView) {
    int id;
    missingId: {
      // The progress bar is looked up under R.id.progress, an id that differs from the field name.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progressBar != null) {
        TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
        if (text != null) {
          // The FrameLayout cast happens only after both children are found, so a wrong root type
          // surfaces here as a ClassCastException.
          return new LayoutRequestButtonBinding(
              (FrameLayout) rootView, progressBar, text);
        }
        id = R.id.text;
      } else {
        id = R.id.progress;
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LayoutRequestButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static LayoutRequestButtonBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_request_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
