/*
 * Binds the SMS-activation layout, whose ConstraintLayout root holds a fragment container, a
 * ProgressDotsView and a step-name text view. inflate produces the view tree and bind resolves the
 * three children by id. A caller therefore gets either a binding with all three set or a
 * NullPointerException naming the first absent id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.ProgressDotsView;

public final class ActivitySmsActivationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding stores only the container view; it does not reach any fragment inside it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ProgressDotsView progressDots;

  @NonNull
  public final TextView stepName;

  private ActivitySmsActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull ProgressDotsView progressDots, @NonNull TextView stepName) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.progressDots = progressDots;
    this.stepName = stepName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attachment, when requested, is done by the
    // addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sms_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsActivationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run fragmentContainer, progressDots, stepName; with the first two present and
    // stepName absent, id ends as R.id.stepName and that is the id reported.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressDots;
      ProgressDotsView progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      id = R.id.stepName;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivitySmsActivationBinding((ConstraintLayout) rootView, fragmentContainer,
          progressDots, stepName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
