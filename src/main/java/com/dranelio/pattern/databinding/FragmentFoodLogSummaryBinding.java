/*
 * Binds the two views of the fragment_food_log_summary layout, a list of rows and a save button
 * under a NestedScrollView root, to final fields. bind searches for rowList first and saveBtn
 * second and throws a NullPointerException with the resource name of whichever is not found first.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AdapterNullingRecyclerView;

public final class FragmentFoodLogSummaryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AdapterNullingRecyclerView rowList;

  @NonNull
  public final Button saveBtn;

  private FragmentFoodLogSummaryBinding(@NonNull NestedScrollView rootView,
      @NonNull AdapterNullingRecyclerView rowList, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.rowList = rowList;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodLogSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodLogSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params; the root is attached below when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_food_log_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodLogSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rowList;
      AdapterNullingRecyclerView rowList = ViewBindings.findChildViewById(rootView, id);
      if (rowList == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Both lookups succeeded; the root cast needs the layout's top element to be a
      // NestedScrollView from androidx, not the platform ScrollView.
      return new FragmentFoodLogSummaryBinding((NestedScrollView) rootView, rowList, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both views are missing, only rowList is reported, since the block breaks on the first
    // failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
