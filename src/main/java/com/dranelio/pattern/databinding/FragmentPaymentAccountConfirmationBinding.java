/*
 * Binds the payment account confirmation layout, a FrameLayout root with one TextView,
 * confirmationText. inflate creates the tree, optionally adds it to a parent, and delegates to
 * bind. bind resolves the text view and either builds the binding or throws a NullPointerException
 * naming the missing id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentPaymentAccountConfirmationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView confirmationText;

  private FragmentPaymentAccountConfirmationBinding(@NonNull FrameLayout rootView,
      @NonNull TextView confirmationText) {
    this.rootView = rootView;
    this.confirmationText = confirmationText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentAccountConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a detached tree, so the caller is responsible for adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentAccountConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the branch below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_account_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentAccountConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.confirmationText;
      TextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; anything else throws
      // ClassCastException instead of the missing-view error.
      return new FragmentPaymentAccountConfirmationBinding((FrameLayout) rootView,
          confirmationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
