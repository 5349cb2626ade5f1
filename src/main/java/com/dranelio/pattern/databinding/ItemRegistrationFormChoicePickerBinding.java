/*
 * Binds the item_registration_form_choice_picker layout, whose root is an
 * OnItemClickSpinnerFormFieldContainer holding one OnItemClickSpinner child. The root is exposed
 * twice, as getRoot and as formFieldContainer, and the spinner is the only child bind looks up.
 * inflate delegates to bind, which either returns the holder or throws naming the spinner id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class ItemRegistrationFormChoicePickerBinding implements ViewBinding {
  @NonNull
  private final OnItemClickSpinnerFormFieldContainer rootView;

  /**
   * Same instance as rootView, set from a cast of the root in bind.
   */
  @NonNull
  public final OnItemClickSpinnerFormFieldContainer formFieldContainer;

  @NonNull
  public final OnItemClickSpinner spinner;

  private ItemRegistrationFormChoicePickerBinding(
      @NonNull OnItemClickSpinnerFormFieldContainer rootView,
      @NonNull OnItemClickSpinnerFormFieldContainer formFieldContainer,
      @NonNull OnItemClickSpinner spinner) {
    this.rootView = rootView;
    this.formFieldContainer = formFieldContainer;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public OnItemClickSpinnerFormFieldContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegistrationFormChoicePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegistrationFormChoicePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but without attaching keeps the parent's layout params on the root.
    // The explicit addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_registration_form_choice_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationFormChoicePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of another type fails with ClassCastException before the
      // spinner is searched.
      OnItemClickSpinnerFormFieldContainer formFieldContainer = (OnItemClickSpinnerFormFieldContainer) rootView;

      id = R.id.spinner;
      OnItemClickSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ItemRegistrationFormChoicePickerBinding((OnItemClickSpinnerFormFieldContainer) rootView, formFieldContainer, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
