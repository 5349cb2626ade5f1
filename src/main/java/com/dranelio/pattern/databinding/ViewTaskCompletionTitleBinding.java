/*
 * Wraps a task completion title layout rooted at a ConstraintLayout that holds two TextViews and
 * an ImageView. inflate creates the layout detached, adds it to parent only when asked, and passes
 * the root to bind. bind resolves instructionsText, taskIcon and titleText in that order and
 * either builds the binding or throws for the first one absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewTaskCompletionTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView titleText;

  private ViewTaskCompletionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView instructionsText, @NonNull ImageView taskIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.instructionsText = instructionsText;
    this.taskIcon = taskIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaskCompletionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTaskCompletionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added twice; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_task_completion_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTaskCompletionTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.instructionsText;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.taskIcon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the root is cast to ConstraintLayout, so a root of
      // another type fails with ClassCastException.
      return new ViewTaskCompletionTitleBinding((ConstraintLayout) rootView, instructionsText,
          taskIcon, titleText);
    }
    // The message joins the fixed prefix to the full resource name of the id whose lookup failed,
    // so a missing taskIcon is reported without titleText being checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
