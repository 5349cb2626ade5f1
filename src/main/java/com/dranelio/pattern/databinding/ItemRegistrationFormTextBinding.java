/*
 * Binds the item_registration_form_text layout, an EditTextFormFieldContainer root wrapping one
 * EditText. bind finds the EditText by id, then exposes the root both through getRoot and as
 * formFieldContainer. If the EditText is absent, it throws a NullPointerException naming its id
 * instead of returning a partial holder.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class ItemRegistrationFormTextBinding implements ViewBinding {
  @NonNull
  private final EditTextFormFieldContainer rootView;

  @NonNull
  public final EditText formField;

  @NonNull
  public final EditTextFormFieldContainer formFieldContainer;

  private ItemRegistrationFormTextBinding(@NonNull EditTextFormFieldContainer rootView,
      @NonNull EditText formField, @NonNull EditTextFormFieldContainer formFieldContainer) {
    this.rootView = rootView;
    this.formField = formField;
    this.formFieldContainer = formFieldContainer;
  }

  @Override
  @NonNull
  public EditTextFormFieldContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegistrationFormTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegistrationFormTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the inflater only reads parent's layout params. The add below needs
    // parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_registration_form_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationFormTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.formField;
      EditText formField = ViewBindings.findChildViewById(rootView, id);
      if (formField == null) {
        break missingId;
      }

      // Only reached once formField is found, so a missing EditText is reported ahead of any
      // ClassCastException from this cast.
      EditTextFormFieldContainer formFieldContainer = (EditTextFormFieldContainer) rootView;

      return new ItemRegistrationFormTextBinding((EditTextFormFieldContainer) rootView, formField,
          formFieldContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
