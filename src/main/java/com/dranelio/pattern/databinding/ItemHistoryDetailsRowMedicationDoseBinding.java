package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * Binding for item_history_details_row_medication_dose. Its only child is an included card row,
 * wrapped in its own binding.
 */
public final class ItemHistoryDetailsRowMedicationDoseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewCardItemRowBinding medicationDoseView;

  private ItemHistoryDetailsRowMedicationDoseBinding(@NonNull FrameLayout rootView,
      @NonNull ViewCardItemRowBinding medicationDoseView) {
    this.rootView = rootView;
    this.medicationDoseView = medicationDoseView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsRowMedicationDoseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDetailsRowMedicationDoseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_details_row_medication_dose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDetailsRowMedicationDoseBinding bind(@NonNull View rootView) {
    int id = R.id.medicationDoseView;
    // Looked up as a plain View, because its inner views are bound by ViewCardItemRowBinding
    // rather than here.
    View medicationDoseView = ViewBindings.findChildViewById(rootView, id);
    if (medicationDoseView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The nested bind runs its own checks, so a view missing inside the included layout fails
    // there, not here.
    ViewCardItemRowBinding binding_medicationDoseView = ViewCardItemRowBinding.bind(medicationDoseView);

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ItemHistoryDetailsRowMedicationDoseBinding((FrameLayout) rootView,
        binding_medicationDoseView);
  }
}
