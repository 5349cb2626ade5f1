/*
 * Binds the plan header layout's eight child views to typed fields under a ConstraintLayout root.
 * inflate builds the tree from the layout resource, attaches it to a parent if asked, and passes
 * it to bind. bind looks up each view in a fixed order and creates the instance only when all are
 * found. A missing view ends binding with a NullPointerException naming its resource id, and a
 * root of another type fails the final cast.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentPlanHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandImageBg;

  /**
   * Bound as FrameLayout, so the layout must declare this id with FrameLayout or a subclass, or
   * the lookup in bind throws a ClassCastException.
   */
  @NonNull
  public final FrameLayout brandImageContainerBg;

  @NonNull
  public final FrameLayout brandImageContainerFg;

  @NonNull
  public final ImageView brandImageFg;

  @NonNull
  public final RelativeLayout challengeContainer;

  @NonNull
  public final ProgressBar challengeProgressBar;

  @NonNull
  public final TextView challengeProgressLabel;

  @NonNull
  public final TextView planName;

  /**
   * Private; only bind calls it, after each argument has passed its null check.
   */
  private FragmentPlanHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brandImageBg, @NonNull FrameLayout brandImageContainerBg,
      @NonNull FrameLayout brandImageContainerFg, @NonNull ImageView brandImageFg,
      @NonNull RelativeLayout challengeContainer, @NonNull ProgressBar challengeProgressBar,
      @NonNull TextView challengeProgressLabel, @NonNull TextView planName) {
    this.rootView = rootView;
    this.brandImageBg = brandImageBg;
    this.brandImageContainerBg = brandImageContainerBg;
    this.brandImageContainerFg = brandImageContainerFg;
    this.brandImageFg = brandImageFg;
    this.challengeContainer = challengeContainer;
    this.challengeProgressBar = challengeProgressBar;
    this.challengeProgressLabel = challengeProgressLabel;
    this.planName = planName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-specific layout params and stays detached; the
    // caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params; attaching is
    // decided below.
    View root = inflater.inflate(R.layout.fragment_plan_header, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw after the root was already added to parent, leaving it
    // attached.
    return bind(root);
  }

  @NonNull
  public static FragmentPlanHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: with brandImageFg absent, the first three lookups succeed, id is left at
    // R.id.brandImageFg, and the four lookups after it are skipped.
    missingId: {
      id = R.id.brandImageBg;
      ImageView brandImageBg = ViewBindings.findChildViewById(rootView, id);
      if (brandImageBg == null) {
        break missingId;
      }

      id = R.id.brandImageContainerBg;
      FrameLayout brandImageContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (brandImageContainerBg == null) {
        break missingId;
      }

      id = R.id.brandImageContainerFg;
      FrameLayout brandImageContainerFg = ViewBindings.findChildViewById(rootView, id);
      if (brandImageContainerFg == null) {
        break missingId;
      }

      id = R.id.brandImageFg;
      ImageView brandImageFg = ViewBindings.findChildViewById(rootView, id);
      if (brandImageFg == null) {
        break missingId;
      }

      id = R.id.challengeContainer;
      RelativeLayout challengeContainer = ViewBindings.findChildViewById(rootView, id);
      if (challengeContainer == null) {
        break missingId;
      }

      id = R.id.challengeProgressBar;
      ProgressBar challengeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (challengeProgressBar == null) {
        break missingId;
      }

      id = R.id.challengeProgressLabel;
      TextView challengeProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (challengeProgressLabel == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      // All eight views were found; the ConstraintLayout cast is the last check and throws a
      // ClassCastException for any other root type.
      return new FragmentPlanHeaderBinding((ConstraintLayout) rootView, brandImageBg,
          brandImageContainerBg, brandImageContainerFg, brandImageFg, challengeContainer,
          challengeProgressBar, challengeProgressLabel, planName);
    }
    // id is the value set just before the failing lookup, since each break directly follows its
    // own assignment and lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
