/*
 * Binds a layout whose root is itself a MaterialButton, with no child views to look up. inflate
 * creates it detached, adds it to parent when attachToParent is set, and bind just checks and
 * casts the root.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.dranelio.pattern.R;

public final class ViewToggleGroupItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ViewToggleGroupItemBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToggleGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToggleGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toggle_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToggleGroupItemBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, the only checks are this null test and the cast below, which
    // throws ClassCastException if the root is not a MaterialButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewToggleGroupItemBinding((MaterialButton) rootView);
  }
}
