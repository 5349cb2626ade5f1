/*
 * Binds the view_card_single_label layout, keeping only its SingleLabelCardContentView root; no
 * child views are bound. Both inflate overloads build the layout and pass the root to bind.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.SingleLabelCardContentView;

public final class ViewCardSingleLabelBinding implements ViewBinding {
  @NonNull
  private final SingleLabelCardContentView rootView;

  private ViewCardSingleLabelBinding(@NonNull SingleLabelCardContentView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SingleLabelCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardSingleLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardSingleLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than the parent. With
    // attachToParent true the root is added afterwards, and parent must be non-null.
    View root = inflater.inflate(R.layout.view_card_single_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardSingleLabelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only check that the layout matches: a root of another type throws
    // ClassCastException.
    return new ViewCardSingleLabelBinding((SingleLabelCardContentView) rootView);
  }
}
