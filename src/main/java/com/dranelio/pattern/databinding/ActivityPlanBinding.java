/*
 * Binds the plan layout to a nav view and two fragment containers; its RelativeLayout root also
 * serves as the content field. inflate builds the tree and calls bind. bind takes content straight
 * from the root, looks up the other three by id, and throws with the first missing name if any is
 * absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; bind never searches for it.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final NavView navView;

  @NonNull
  public final FragmentContainerView planFragment;

  @NonNull
  public final FragmentContainerView planHeaderFragment;

  private ActivityPlanBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout content,
      @NonNull NavView navView, @NonNull FragmentContainerView planFragment,
      @NonNull FragmentContainerView planHeaderFragment) {
    this.rootView = rootView;
    this.content = content;
    this.navView = navView;
    this.planFragment = planFragment;
    this.planHeaderFragment = planHeaderFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // content is the root cast to RelativeLayout, so it cannot be reported missing; a root of
      // another type throws ClassCastException here instead.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.planFragment;
      FragmentContainerView planFragment = ViewBindings.findChildViewById(rootView, id);
      if (planFragment == null) {
        break missingId;
      }

      id = R.id.planHeaderFragment;
      FragmentContainerView planHeaderFragment = ViewBindings.findChildViewById(rootView, id);
      if (planHeaderFragment == null) {
        break missingId;
      }

      // content is passed twice because it fills both the rootView and content parameters.
      return new ActivityPlanBinding(content, content, navView, planFragment, planHeaderFragment);
    }
    // Only navView, planFragment or planHeaderFragment can be named here, since id is never set to
    // a content id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
