/*
 * Binds the payment contact layout: a ScrollView containing an EditTextFormFieldContainer, an
 * EditText for the contact info, an OnItemClickSpinner for the contact type and an instructions
 * TextView. Both inflate overloads inflate the layout and route the root into bind. bind looks up
 * the four children by id in field order and constructs the binding only if all of them are found.
 * A failed lookup exits the labeled block, and the id recorded just before it is named in the
 * thrown NullPointerException.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;
import com.dranelio.pattern.view.OnItemClickSpinner;

public final class FragmentPaymentContactBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Held as a separate reference alongside contactInfoField; bind requires each of the two ids to
   * resolve on its own.
   */
  @NonNull
  public final EditTextFormFieldContainer contactInfoContainer;

  @NonNull
  public final EditText contactInfoField;

  @NonNull
  public final OnItemClickSpinner contactTypeSpinner;

  @NonNull
  public final TextView instructionsText;

  private FragmentPaymentContactBinding(@NonNull ScrollView rootView,
      @NonNull EditTextFormFieldContainer contactInfoContainer,
      @NonNull EditText contactInfoField, @NonNull OnItemClickSpinner contactTypeSpinner,
      @NonNull TextView instructionsText) {
    this.rootView = rootView;
    this.contactInfoContainer = contactInfoContainer;
    this.contactInfoField = contactInfoField;
    this.contactTypeSpinner = contactTypeSpinner;
    this.instructionsText = instructionsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps parent-derived layout params; attaching
    // happens only in the branch below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is checked first, so a layout missing it reports contactInfoContainer even
      // if later views are also missing.
      id = R.id.contactInfoContainer;
      EditTextFormFieldContainer contactInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoContainer == null) {
        break missingId;
      }

      id = R.id.contactInfoField;
      EditText contactInfoField = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoField == null) {
        break missingId;
      }

      id = R.id.contactTypeSpinner;
      OnItemClickSpinner contactTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (contactTypeSpinner == null) {
        break missingId;
      }

      id = R.id.instructionsText;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      // All four lookups have succeeded, so every argument is non-null; the ScrollView cast fails
      // with ClassCastException if the root is another type.
      return new FragmentPaymentContactBinding((ScrollView) rootView, contactInfoContainer,
          contactInfoField, contactTypeSpinner, instructionsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
