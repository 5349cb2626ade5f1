/*
 * Binds the payment type layout, a ScrollView root wrapping a single OnItemClickSpinner,
 * typeSpinner. inflate inflates the layout and passes the root to bind. bind finds the spinner by
 * id and returns the binding, or throws a NullPointerException with the spinner's resource name
 * when it is absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.OnItemClickSpinner;

public final class FragmentPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final OnItemClickSpinner typeSpinner;

  private FragmentPaymentTypeBinding(@NonNull ScrollView rootView,
      @NonNull OnItemClickSpinner typeSpinner) {
    this.rootView = rootView;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Control passes to bind, so a missing typeSpinner surfaces here as that exception.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.typeSpinner;
      // The generic lookup returns the view as an OnItemClickSpinner; a view of another class with
      // this id throws ClassCastException here rather than reaching the null check.
      OnItemClickSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      return new FragmentPaymentTypeBinding((ScrollView) rootView, typeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
