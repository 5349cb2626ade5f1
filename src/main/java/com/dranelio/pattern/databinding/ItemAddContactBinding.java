/*
 * Binds the views of the add-contact item layout into typed fields, so callers reach the email
 * field, its form container, and the relationship spinner and its container without repeated
 * lookups. Both inflate overloads end in bind. bind resolves every child by ID and either returns
 * a complete binding or throws, so no binding is ever built with a view missing.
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

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class ItemAddContactBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditTextFormFieldContainer emailFieldContainer;

  @NonNull
  public final OnItemClickSpinnerFormFieldContainer relationshipContainer;

  @NonNull
  public final OnItemClickSpinner relationshipSpinner;

  private ItemAddContactBinding(@NonNull MaterialCardView rootView, @NonNull EditText emailField,
      @NonNull EditTextFormFieldContainer emailFieldContainer,
      @NonNull OnItemClickSpinnerFormFieldContainer relationshipContainer,
      @NonNull OnItemClickSpinner relationshipSpinner) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.emailFieldContainer = emailFieldContainer;
    this.relationshipContainer = relationshipContainer;
    this.relationshipSpinner = relationshipSpinner;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so root is always the inflated
    // view rather than the parent that LayoutInflater returns when attaching. Passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddContactBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a view is absent the break leaves id naming
    // that first missing view for the error message below.
    missingId: {
      id = R.id.emailField;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailFieldContainer;
      EditTextFormFieldContainer emailFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailFieldContainer == null) {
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

      // The cast requires the bound root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ItemAddContactBinding((MaterialCardView) rootView, emailField, emailFieldContainer,
          relationshipContainer, relationshipSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
