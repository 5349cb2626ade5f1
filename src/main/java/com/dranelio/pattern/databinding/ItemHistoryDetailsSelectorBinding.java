/*
 * Holds the views of item_history_details_selector: a FrameLayout root and its toggle group, which
 * bind finds once by id. Both inflate overloads end in bind, so the lookup and its failure are the
 * same whichever entry point is used.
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

import com.google.android.material.button.MaterialButtonToggleGroup;

import com.dranelio.pattern.R;

/**
 * Binding for item_history_details_selector. The group starts empty; its buttons are inflated
 * from view_toggle_group_item.
 */
public final class ItemHistoryDetailsSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButtonToggleGroup segmentedGroup;

  private ItemHistoryDetailsSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButtonToggleGroup segmentedGroup) {
    this.rootView = rootView;
    this.segmentedGroup = segmentedGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDetailsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added afterwards, so the returned root is the
    // layout's own root, not the parent. With attachToParent true, a null parent throws.
    View root = inflater.inflate(R.layout.item_history_details_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDetailsSelectorBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to one shared error path, which reports
    // whatever id holds at that moment.
    missingId: {
      id = R.id.segmentedGroup;
      MaterialButtonToggleGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root class throws
      // ClassCastException.
      return new ItemHistoryDetailsSelectorBinding((FrameLayout) rootView, segmentedGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
