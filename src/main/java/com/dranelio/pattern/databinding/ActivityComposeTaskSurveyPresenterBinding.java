/*
 * Binds the activity_compose_task_survey_presenter layout: a ConstraintLayout root with a
 * ComposeView and a FragmentContainerView for full-screen content. Either inflate overload
 * inflates the layout and delegates to bind. bind resolves the two children in order and builds
 * the binding, or throws an exception naming the first id it cannot find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityComposeTaskSurveyPresenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FragmentContainerView fullScreenFragmentContainer;

  private ActivityComposeTaskSurveyPresenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView,
      @NonNull FragmentContainerView fullScreenFragmentContainer) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fullScreenFragmentContainer = fullScreenFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeTaskSurveyPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeTaskSurveyPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below so that bind still
    // gets the inflated root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_compose_task_survey_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeTaskSurveyPresenterBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup so that, after a break, the code that throws
    // can report exactly which required view was missing.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fullScreenFragmentContainer;
      FragmentContainerView fullScreenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenFragmentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a ConstraintLayout, even if both
      // children are present.
      return new ActivityComposeTaskSurveyPresenterBinding((ConstraintLayout) rootView, composeView,
          fullScreenFragmentContainer);
    }
    // The numeric id is converted to its resource name so the NullPointerException message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
