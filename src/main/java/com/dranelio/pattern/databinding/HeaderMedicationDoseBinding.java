/*
 * Binds the header_medication_dose layout, a LinearLayout root, to an object holding four
 * TextViews, an ImageView and a ProgressDotsView. Callers either inflate the layout through an
 * inflate overload, which then calls bind, or bind a root they already hold. bind resolves the six
 * ids in alphabetical order and throws on the first one missing, so a constructed binding never
 * carries a null field. Each call creates an independent instance.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.ProgressDotsView;

public final class HeaderMedicationDoseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final TextView medicationName;

  @NonNull
  public final ImageView pillImage;

  @NonNull
  public final ProgressDotsView progressDots;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView reasonText;

  private HeaderMedicationDoseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView instructionsText, @NonNull TextView medicationName,
      @NonNull ImageView pillImage, @NonNull ProgressDotsView progressDots,
      @NonNull TextView quantityText, @NonNull TextView reasonText) {
    // Only bind reaches this private constructor, so every argument has already passed its null
    // check.
    this.rootView = rootView;
    this.instructionsText = instructionsText;
    this.medicationName = medicationName;
    this.pillImage = pillImage;
    this.progressDots = progressDots;
    this.quantityText = quantityText;
    this.reasonText = reasonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderMedicationDoseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no container to build LayoutParams
    // from, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderMedicationDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than parent;
    // attachToParent true then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.header_medication_dose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderMedicationDoseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id variable is overwritten before each lookup, so at any break it holds the id that
      // was just found missing.
      id = R.id.instructionsText;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.medicationName;
      TextView medicationName = ViewBindings.findChildViewById(rootView, id);
      if (medicationName == null) {
        break missingId;
      }

      id = R.id.pillImage;
      ImageView pillImage = ViewBindings.findChildViewById(rootView, id);
      if (pillImage == null) {
        break missingId;
      }

      id = R.id.progressDots;
      ProgressDotsView progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.reasonText;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all six lookups succeed, so a root of another type
      // surfaces as ClassCastException, not as a missing-view error.
      return new HeaderMedicationDoseBinding((LinearLayout) rootView, instructionsText,
          medicationName, pillImage, progressDots, quantityText, reasonText);
    }
    // Example: without pillImage the message reads Missing required view with ID:
    // com.dranelio.pattern:id/pillImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
