/*
 * Binds the plan layout, whose FrameLayout root holds one AdapterNullingRecyclerView. With only
 * one view to find, bind checks it directly and throws a NullPointerException naming the id when
 * it is absent, without the labeled block that the larger bindings use.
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
import com.dranelio.pattern.view.AdapterNullingRecyclerView;

public final class FragmentPlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdapterNullingRecyclerView planItemList;

  private FragmentPlanBinding(@NonNull FrameLayout rootView,
      @NonNull AdapterNullingRecyclerView planItemList) {
    this.rootView = rootView;
    this.planItemList = planItemList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the check below attaches the root, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanBinding bind(@NonNull View rootView) {
    int id = R.id.planItemList;
    AdapterNullingRecyclerView planItemList = ViewBindings.findChildViewById(rootView, id);
    if (planItemList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's root is a FrameLayout; any other root type throws a
    // ClassCastException here.
    return new FragmentPlanBinding((FrameLayout) rootView, planItemList);
  }
}
