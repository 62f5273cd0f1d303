/*
 * Binds the one_reader_activity layout to typed fields: a fragment container and a frame container
 * under a ConstraintLayout root. bind looks up both children and throws a NullPointerException
 * naming the first id it cannot find. The inflate overloads create the layout and then pass it to
 * bind.
 */
package com.evdarix.onereader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

public final class OneReaderActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FragmentContainerView container;

  public final FrameLayout oneReaderContainer;

  private OneReaderActivityBinding(
      ConstraintLayout rootView, FragmentContainerView container,
      FrameLayout oneReaderContainer) {
    this.rootView = rootView;
    this.container = container;
    this.oneReaderContainer = oneReaderContainer;
  }

  /**
   * Lookups run in a fixed order, container first. A missing view records its id and leaves the
   * missingId block, so only the first absent view is named; a root lacking both children reports
   * container.
   */
  public static OneReaderActivityBinding bind(View rootView) {
    int id;
    missingId: {
      FragmentContainerView container = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.container);
      if (container != null) {
        FrameLayout oneReaderContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.oneReaderContainer);
        if (oneReaderContainer != null) {
          return new OneReaderActivityBinding((ConstraintLayout) rootView, container, oneReaderContainer);
        }
        id = R.id.oneReaderContainer;
      } else {
        id = R.id.container;
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static OneReaderActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false lets parent supply layout parameters without attaching the
   * view; the view is then added by hand, which needs a non-null parent.
   */
  public static OneReaderActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.one_reader_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
