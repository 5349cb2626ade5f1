/*
 * Wraps the view_home_plan_header layout, whose root is a FragmentContainerView that also serves
 * as the planHeaderFragment field, so the binding holds one view under two names. inflate creates
 * the view, adds it to a parent when asked, and passes it to bind, which checks and casts it
 * without searching for children.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;

public final class ViewHomePlanHeaderBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView planHeaderFragment;

  private ViewHomePlanHeaderBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView planHeaderFragment) {
    this.rootView = rootView;
    this.planHeaderFragment = planHeaderFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomePlanHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomePlanHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_home_plan_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomePlanHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here rather than a missing-view error.
    FragmentContainerView planHeaderFragment = (FragmentContainerView) rootView;

    return new ViewHomePlanHeaderBinding((FragmentContainerView) rootView, planHeaderFragment);
  }
}
