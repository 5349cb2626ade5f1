/*
 * Binds the activity_intro_tour layout: a ConstraintLayout root holding a button, a
 * ProgressDotsView and a ViewPager2. inflate builds the tree and bind checks the three ids in the
 * order getStartedBtn, progressDots, viewPager. It returns an instance only when all three are
 * present; otherwise it throws NullPointerException naming the first one absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.ProgressDotsView;

public final class ActivityIntroTourBinding implements ViewBinding {
  /**
   * Returned by getRoot; no other field refers to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button getStartedBtn;

  @NonNull
  public final ProgressDotsView progressDots;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityIntroTourBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button getStartedBtn, @NonNull ProgressDotsView progressDots,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.getStartedBtn = getStartedBtn;
    this.progressDots = progressDots;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroTourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; a given parent only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_intro_tour, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroTourBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If getStartedBtn is present but progressDots is not, id is R.id.progressDots at the break,
      // and that name ends up in the message.
      id = R.id.getStartedBtn;
      Button getStartedBtn = ViewBindings.findChildViewById(rootView, id);
      if (getStartedBtn == null) {
        break missingId;
      }

      id = R.id.progressDots;
      ProgressDotsView progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all three children were found.
      return new ActivityIntroTourBinding((ConstraintLayout) rootView, getStartedBtn, progressDots,
          viewPager);
    }
    // Maps the id recorded before the failed lookup to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
