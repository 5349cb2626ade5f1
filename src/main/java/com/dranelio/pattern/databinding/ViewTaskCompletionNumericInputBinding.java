/*
 * Wraps a numeric input layout rooted at a ConstraintLayout, exposing a unit label, an error
 * label, an EditText and a MaterialButtonToggleGroup. Both inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and then pass the root to bind. bind
 * finds the four children by id in a fixed order and stops at the first one missing, throwing with
 * its resource name. Otherwise it casts the root and builds the binding.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dranelio.pattern.R;

public final class ViewTaskCompletionNumericInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentUnitText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final MaterialButtonToggleGroup unitToggleGroup;

  private ViewTaskCompletionNumericInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentUnitText, @NonNull TextView errorText, @NonNull EditText inputField,
      @NonNull MaterialButtonToggleGroup unitToggleGroup) {
    this.rootView = rootView;
    this.currentUnitText = currentUnitText;
    this.errorText = errorText;
    this.inputField = inputField;
    this.unitToggleGroup = unitToggleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaskCompletionNumericInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTaskCompletionNumericInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params; the root is attached by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_task_completion_numeric_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTaskCompletionNumericInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.currentUnitText;
      TextView currentUnitText = ViewBindings.findChildViewById(rootView, id);
      if (currentUnitText == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.unitToggleGroup;
      MaterialButtonToggleGroup unitToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (unitToggleGroup == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new ViewTaskCompletionNumericInputBinding((ConstraintLayout) rootView, currentUnitText,
          errorText, inputField, unitToggleGroup);
    }
    // id is left at the failed lookup; for example, if currentUnitText is found but errorText is
    // not, the message ends with the resource name of errorText and the later ids are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
