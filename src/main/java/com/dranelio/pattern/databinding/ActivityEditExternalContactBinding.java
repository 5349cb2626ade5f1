/*
 * Inflates the activity_edit_external_contact layout, rooted in a ScrollView, and gives typed
 * access to nine child views. These are two buttons, a LinearLayout, a name field and a phone
 * number field each with its own container view, and a spinner with its container. inflate
 * produces the view tree and delegates to bind, which resolves every id in a fixed order and
 * constructs the binding only if none is missing. The fields are public and final, so callers
 * reach the views directly and the set of references cannot change after bind returns.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class ActivityEditExternalContactBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final LinearLayout fieldsContainer;

  /**
   * Typed as a plain EditText while phoneNumberField is a TextInputEditText; the field type is
   * what bind casts the found view to, so the layout's view must be that class or a subclass.
   */
  @NonNull
  public final EditText nameField;

  @NonNull
  public final EditTextFormFieldContainer nameFieldContainer;

  @NonNull
  public final TextInputEditText phoneNumberField;

  @NonNull
  public final EditTextFormFieldContainer phoneNumberFieldContainer;

  @NonNull
  public final OnItemClickSpinnerFormFieldContainer relationshipContainer;

  @NonNull
  public final OnItemClickSpinner relationshipSpinner;

  @NonNull
  public final Button saveBtn;

  /**
   * Private: instances come only from bind, which passes arguments only after each was found,
   * matching the NonNull annotations.
   */
  private ActivityEditExternalContactBinding(@NonNull ScrollView rootView,
      @NonNull Button deleteBtn, @NonNull LinearLayout fieldsContainer,
      @NonNull EditText nameField, @NonNull EditTextFormFieldContainer nameFieldContainer,
      @NonNull TextInputEditText phoneNumberField,
      @NonNull EditTextFormFieldContainer phoneNumberFieldContainer,
      @NonNull OnItemClickSpinnerFormFieldContainer relationshipContainer,
      @NonNull OnItemClickSpinner relationshipSpinner, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.fieldsContainer = fieldsContainer;
    this.nameField = nameField;
    this.nameFieldContainer = nameFieldContainer;
    this.phoneNumberField = phoneNumberField;
    this.phoneNumberFieldContainer = phoneNumberFieldContainer;
    this.relationshipContainer = relationshipContainer;
    this.relationshipSpinner = relationshipSpinner;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditExternalContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditExternalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params here; the attach step is separate and
    // dereferences parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_external_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditExternalContactBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.fieldsContainer;
      LinearLayout fieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.nameField;
      EditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.nameFieldContainer;
      // Each field and its container are looked up by their own ids, so a layout that drops either
      // one makes bind throw.
      EditTextFormFieldContainer nameFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameFieldContainer == null) {
        break missingId;
      }

      id = R.id.phoneNumberField;
      TextInputEditText phoneNumberField = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberField == null) {
        break missingId;
      }

      id = R.id.phoneNumberFieldContainer;
      EditTextFormFieldContainer phoneNumberFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberFieldContainer == null) {
        break missingId;
      }

      id = R.id.relationshipContainer;
      OnItemClickSpinnerFormFieldContainer relationshipContainer = ViewBindings.findChildViewById(rootView, id);
      if (relationshipContainer == null) {
        break missingId;
      }

      id = R.id.relationshipSpinner;
      OnItemClickSpinner relationshipSpinner = ViewBindings.findChildViewById(rootView, id);
      if (relationshipSpinner == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The root cast comes last, after all nine lookups; a root that is not a ScrollView gives
      // ClassCastException, not the missing-view message.
      return new ActivityEditExternalContactBinding((ScrollView) rootView, deleteBtn, fieldsContainer,
          nameField, nameFieldContainer, phoneNumberField, phoneNumberFieldContainer,
          relationshipContainer, relationshipSpinner, saveBtn);
    }
    // For example, a layout lacking only saveBtn passes the first eight checks and leaves id at
    // R.id.saveBtn, the id named in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
