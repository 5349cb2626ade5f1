/*
 * Binds the item_registration_form_date_picker layout, whose AnyFormFieldContainer root contains a
 * text field and a DatePickerTargetView. bind looks up both children. Only when both are present
 * does it cast the root and store it as both rootView and formFieldContainer. Both inflate
 * overloads funnel into bind, so views built either way get the same checks.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AnyFormFieldContainer;
import com.dranelio.pattern.view.DatePickerTargetView;

public final class ItemRegistrationFormDatePickerBinding implements ViewBinding {
  @NonNull
  private final AnyFormFieldContainer rootView;

  @NonNull
  public final TextView datePickerField;

  @NonNull
  public final DatePickerTargetView datePickerTarget;

  /**
   * Holds the same object as rootView; no separate id is looked up for it.
   */
  @NonNull
  public final AnyFormFieldContainer formFieldContainer;

  private ItemRegistrationFormDatePickerBinding(@NonNull AnyFormFieldContainer rootView,
      @NonNull TextView datePickerField, @NonNull DatePickerTargetView datePickerTarget,
      @NonNull AnyFormFieldContainer formFieldContainer) {
    this.rootView = rootView;
    this.datePickerField = datePickerField;
    this.datePickerTarget = datePickerTarget;
    this.formFieldContainer = formFieldContainer;
  }

  @Override
  @NonNull
  public AnyFormFieldContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegistrationFormDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegistrationFormDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching happens in the branch below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_registration_form_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationFormDatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.datePickerField;
      TextView datePickerField = ViewBindings.findChildViewById(rootView, id);
      if (datePickerField == null) {
        break missingId;
      }

      // Checked second, so when both children are absent the message names datePickerField.
      id = R.id.datePickerTarget;
      DatePickerTargetView datePickerTarget = ViewBindings.findChildViewById(rootView, id);
      if (datePickerTarget == null) {
        break missingId;
      }

      // The cast sits after the lookups, so a missing child is reported before a wrong root type
      // would surface as ClassCastException.
      AnyFormFieldContainer formFieldContainer = (AnyFormFieldContainer) rootView;

      return new ItemRegistrationFormDatePickerBinding((AnyFormFieldContainer) rootView,
          datePickerField, datePickerTarget, formFieldContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
