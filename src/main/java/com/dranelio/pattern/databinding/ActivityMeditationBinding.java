/*
 * Holds final references to a ConstraintLayout root, two fragment containers, a button and a
 * nested title binding. inflate creates the view tree and passes its root to bind. bind looks each
 * child up by id, wraps the title child in its own binding, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityMeditationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView fullScreenFragmentContainer;

  @NonNull
  public final Button nextButton;

  /**
   * A nested binding, so the title's inner views are reached through this object rather than as
   * one plain View.
   */
  @NonNull
  public final ViewTaskCompletionTitleBinding titleContainer;

  private ActivityMeditationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView fullScreenFragmentContainer, @NonNull Button nextButton,
      @NonNull ViewTaskCompletionTitleBinding titleContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.fullScreenFragmentContainer = fullScreenFragmentContainer;
    this.nextButton = nextButton;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeditationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeditationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the layout root rather than the parent. The manual
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_meditation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeditationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup jumps past the return to the throw, and id still holds the failed value. For
    // example, a missing nextButton is reported after both fragment containers have resolved.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fullScreenFragmentContainer;
      FragmentContainerView fullScreenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenFragmentContainer == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      // Fetched as a plain View because only the nested binding built from it is stored.
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      // Runs after every other lookup here, so a child missing inside the title is reported only
      // once all the ids above were found.
      ViewTaskCompletionTitleBinding binding_titleContainer = ViewTaskCompletionTitleBinding.bind(titleContainer);

      return new ActivityMeditationBinding((ConstraintLayout) rootView, fragmentContainer,
          fullScreenFragmentContainer, nextButton, binding_titleContainer);
    }
    // Reached only through a break. getResourceName gives the readable name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
