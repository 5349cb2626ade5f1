/*
 * Inflates the activity_multiple_medication_entry layout, or adopts an already inflated tree, and
 * keeps typed references to ten of its views, one nested HeaderMedicationDoseBinding and the root.
 * Both inflate overloads finish in bind, which looks up every required view by id and only then
 * calls the private constructor, so an instance never exists with a null field. The fields are
 * final, so a binding stays tied to the one tree it was built from, and a new tree needs a fresh
 * inflate or bind.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityMultipleMedicationEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addMedicationsBtn;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * Holds the header's own binding rather than its raw View, so the header's children are reached
   * through this object.
   */
  @NonNull
  public final HeaderMedicationDoseBinding doseHeader;

  @NonNull
  public final RecyclerView doseList;

  @NonNull
  public final NestedScrollView doseListContainer;

  @NonNull
  public final TextView prescriptionHelp;

  @NonNull
  public final Button skipAllBtn;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final Button tookAllBtn;

  @NonNull
  public final Button tookSomeBtn;

  @NonNull
  public final TextView updateHelp;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ActivityMultipleMedicationEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addMedicationsBtn, @NonNull LinearLayout buttonsContainer,
      @NonNull HeaderMedicationDoseBinding doseHeader, @NonNull RecyclerView doseList,
      @NonNull NestedScrollView doseListContainer, @NonNull TextView prescriptionHelp,
      @NonNull Button skipAllBtn, @NonNull TextView taskDescription, @NonNull Button tookAllBtn,
      @NonNull Button tookSomeBtn, @NonNull TextView updateHelp) {
    this.rootView = rootView;
    this.addMedicationsBtn = addMedicationsBtn;
    this.buttonsContainer = buttonsContainer;
    this.doseHeader = doseHeader;
    this.doseList = doseList;
    this.doseListContainer = doseListContainer;
    this.prescriptionHelp = prescriptionHelp;
    this.skipAllBtn = skipAllBtn;
    this.taskDescription = taskDescription;
    this.tookAllBtn = tookAllBtn;
    this.tookSomeBtn = tookSomeBtn;
    this.updateHelp = updateHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipleMedicationEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultipleMedicationEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the parent only supplies layout params. When attaching is asked
    // for, it is done by hand on the next line before bind, and it needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_multiple_medication_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipleMedicationEntryBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.addMedicationsBtn;
      Button addMedicationsBtn = ViewBindings.findChildViewById(rootView, id);
      if (addMedicationsBtn == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.doseHeader;
      View doseHeader = ViewBindings.findChildViewById(rootView, id);
      if (doseHeader == null) {
        break missingId;
      }
      // The header is bound right after it is found, so a failure in the header's own checks is
      // thrown before the remaining views here are looked up.
      HeaderMedicationDoseBinding binding_doseHeader = HeaderMedicationDoseBinding.bind(doseHeader);

      id = R.id.doseList;
      RecyclerView doseList = ViewBindings.findChildViewById(rootView, id);
      if (doseList == null) {
        break missingId;
      }

      id = R.id.doseListContainer;
      NestedScrollView doseListContainer = ViewBindings.findChildViewById(rootView, id);
      if (doseListContainer == null) {
        break missingId;
      }

      id = R.id.prescriptionHelp;
      TextView prescriptionHelp = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionHelp == null) {
        break missingId;
      }

      id = R.id.skipAllBtn;
      Button skipAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipAllBtn == null) {
        break missingId;
      }

      id = R.id.taskDescription;
      TextView taskDescription = ViewBindings.findChildViewById(rootView, id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.tookAllBtn;
      Button tookAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (tookAllBtn == null) {
        break missingId;
      }

      id = R.id.tookSomeBtn;
      Button tookSomeBtn = ViewBindings.findChildViewById(rootView, id);
      if (tookSomeBtn == null) {
        break missingId;
      }

      id = R.id.updateHelp;
      TextView updateHelp = ViewBindings.findChildViewById(rootView, id);
      if (updateHelp == null) {
        break missingId;
      }

      // The cast runs only once every child was found, so a root that is not a RelativeLayout
      // shows up as a ClassCastException, not as a missing-view error.
      return new ActivityMultipleMedicationEntryBinding((RelativeLayout) rootView,
          addMedicationsBtn, buttonsContainer, binding_doseHeader, doseList, doseListContainer,
          prescriptionHelp, skipAllBtn, taskDescription, tookAllBtn, tookSomeBtn, updateHelp);
    }
    // Reached only by a break, with id still naming the failed lookup. If doseList were absent, id
    // would hold R.id.doseList and the message would end with that id's full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
