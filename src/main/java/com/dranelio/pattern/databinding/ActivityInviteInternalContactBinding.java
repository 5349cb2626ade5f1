/*
 * Inflates the activity_invite_internal_contact layout, rooted in a ScrollView, and binds seven of
 * its children: a CheckBox, two Buttons, an email field with its container, and a spinner with its
 * container. Both inflate overloads end in bind, which can also wrap a tree inflated elsewhere.
 * bind looks up the ids in a fixed order and returns a binding only when all seven resolve;
 * otherwise it throws NullPointerException naming the first absent id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ActivityInviteInternalContactBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final EditTextFormFieldContainer emailFieldContainer;

  @NonNull
  public final OnItemClickSpinnerFormFieldContainer relationshipContainer;

  @NonNull
  public final OnItemClickSpinner relationshipSpinner;

  @NonNull
  public final Button sendInviteBtn;

  /**
   * Only bind calls this constructor, and only after every lookup returned non-null, which is what
   * lets every field carry NonNull.
   */
  private ActivityInviteInternalContactBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull Button cancelBtn, @NonNull TextInputEditText emailField,
      @NonNull EditTextFormFieldContainer emailFieldContainer,
      @NonNull OnItemClickSpinnerFormFieldContainer relationshipContainer,
      @NonNull OnItemClickSpinner relationshipSpinner, @NonNull Button sendInviteBtn) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.cancelBtn = cancelBtn;
    this.emailField = emailField;
    this.emailFieldContainer = emailFieldContainer;
    this.relationshipContainer = relationshipContainer;
    this.relationshipSpinner = relationshipSpinner;
    this.sendInviteBtn = sendInviteBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteInternalContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached, with no parent
    // to shape its layout params, and stays detached until placed somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteInternalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape the root's layout params
    // without attaching; the addView step below attaches, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_invite_internal_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteInternalContactBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.agreeCheckBox;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.emailField;
      // If the view under emailField is some other class, this generic assignment throws
      // ClassCastException instead of reaching the null check.
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.sendInviteBtn;
      Button sendInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendInviteBtn == null) {
        break missingId;
      }

      // The root cast follows all seven lookups, so a root of another type raises
      // ClassCastException only when every child was found.
      return new ActivityInviteInternalContactBinding((ScrollView) rootView, agreeCheckBox, cancelBtn,
          emailField, emailFieldContainer, relationshipContainer, relationshipSpinner, sendInviteBtn);
    }
    // For example, if agreeCheckBox and sendInviteBtn are both missing, the break happens at
    // agreeCheckBox and only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
