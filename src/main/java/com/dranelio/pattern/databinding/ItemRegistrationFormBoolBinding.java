/*
 * Binds the item_registration_form_bool layout, whose LinearLayout root doubles as the form field
 * container and holds a switch with a label and an error text. inflate creates the views, then
 * bind checks each named child and builds the holder or throws on the first missing one.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ItemRegistrationFormBoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind obtains it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout formFieldContainer;

  @NonNull
  public final TextView switchError;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final Switch switchWidget;

  private ItemRegistrationFormBoolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout formFieldContainer, @NonNull TextView switchError,
      @NonNull TextView switchLabel, @NonNull Switch switchWidget) {
    this.rootView = rootView;
    this.formFieldContainer = formFieldContainer;
    this.switchError = switchError;
    this.switchLabel = switchLabel;
    this.switchWidget = switchWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegistrationFormBoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRegistrationFormBoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is attached below when requested, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_registration_form_bool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegistrationFormBoolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child could be reported.
      LinearLayout formFieldContainer = (LinearLayout) rootView;

      // Lookups run error, label, then widget; a break leaves id at the first one absent.
      id = R.id.switchError;
      TextView switchError = ViewBindings.findChildViewById(rootView, id);
      if (switchError == null) {
        break missingId;
      }

      id = R.id.switchLabel;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      id = R.id.switchWidget;
      Switch switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      return new ItemRegistrationFormBoolBinding((LinearLayout) rootView, formFieldContainer,
          switchError, switchLabel, switchWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
