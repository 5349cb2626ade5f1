/*
 * Binds the item_history_details_drop_down_selector layout, a FrameLayout holding an
 * OnItemClickSpinnerFormFieldContainer and an OnItemClickSpinner, both kept as final fields. bind
 * finds the container, then the spinner, by ID and throws, naming whichever is missing first.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class ItemHistoryDetailsDropDownSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OnItemClickSpinnerFormFieldContainer selectorContainer;

  @NonNull
  public final OnItemClickSpinner selectorSpinner;

  private ItemHistoryDetailsDropDownSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull OnItemClickSpinnerFormFieldContainer selectorContainer,
      @NonNull OnItemClickSpinner selectorSpinner) {
    this.rootView = rootView;
    this.selectorContainer = selectorContainer;
    this.selectorSpinner = selectorSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsDropDownSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied, and the caller
    // supplies layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDetailsDropDownSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added afterwards, so
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_history_details_drop_down_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDetailsDropDownSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.selectorContainer;
      // The container is checked first; if it is absent, the spinner is never looked up and the
      // error names R.id.selectorContainer.
      OnItemClickSpinnerFormFieldContainer selectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectorContainer == null) {
        break missingId;
      }

      id = R.id.selectorSpinner;
      OnItemClickSpinner selectorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectorSpinner == null) {
        break missingId;
      }

      // Needs a FrameLayout root; a root of another type passes both lookups and then throws
      // ClassCastException here.
      return new ItemHistoryDetailsDropDownSelectorBinding((FrameLayout) rootView,
          selectorContainer, selectorSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
