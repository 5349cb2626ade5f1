/*
 * Binds the numeric value task completion layout, rooted in a ScrollView, to typed fields. The
 * inflate overloads build the view tree from the layout resource and pass its root to bind. bind
 * finds the input container, save button and title container by id, turns both containers into
 * their own binding objects, and returns one holder whose fields are set once in the constructor.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityNumericValueTaskCompletionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the nested binding that bind builds from the view with id inputContainer, not that view
   * itself.
   */
  @NonNull
  public final ViewTaskCompletionNumericInputBinding inputContainer;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ViewTaskCompletionTitleBinding titleContainer;

  private ActivityNumericValueTaskCompletionBinding(@NonNull ScrollView rootView,
      @NonNull ViewTaskCompletionNumericInputBinding inputContainer,
      @NonNull Button saveButton, @NonNull ViewTaskCompletionTitleBinding titleContainer) {
    this.rootView = rootView;
    this.inputContainer = inputContainer;
    this.saveButton = saveButton;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumericValueTaskCompletionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumericValueTaskCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from parent's layout params
    // without attaching it; attaching is done by hand below, so attachToParent true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.activity_numeric_value_task_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumericValueTaskCompletionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return, and because id is set before every lookup it
    // still names the view that was not found.
    missingId: {
      View inputContainer;
      id = R.id.inputContainer;
      inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }
      ViewTaskCompletionNumericInputBinding binding_inputContainer = ViewTaskCompletionNumericInputBinding.bind(inputContainer);

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      ViewTaskCompletionTitleBinding binding_titleContainer = ViewTaskCompletionTitleBinding.bind(titleContainer);

      return new ActivityNumericValueTaskCompletionBinding((ScrollView) rootView,
          binding_inputContainer, saveButton, binding_titleContainer);
    }
    // If only titleContainer is absent, id is R.id.titleContainer here, and the message ends with
    // a name of the form package:id/titleContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
