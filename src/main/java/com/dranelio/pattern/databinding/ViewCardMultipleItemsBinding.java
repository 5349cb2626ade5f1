/*
 * Binds the view_card_multiple_items layout, holding only its MultipleItemsCardContentView root
 * and no child views. Both inflate overloads build the layout and hand its root to bind, which
 * checks for null and casts.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.MultipleItemsCardContentView;

public final class ViewCardMultipleItemsBinding implements ViewBinding {
  @NonNull
  private final MultipleItemsCardContentView rootView;

  private ViewCardMultipleItemsBinding(@NonNull MultipleItemsCardContentView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MultipleItemsCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardMultipleItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardMultipleItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root, not the parent, comes back. When attachToParent is
    // true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_card_multiple_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardMultipleItemsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, this cast is the only check on the layout: a root of any other type
    // throws ClassCastException.
    return new ViewCardMultipleItemsBinding((MultipleItemsCardContentView) rootView);
  }
}
