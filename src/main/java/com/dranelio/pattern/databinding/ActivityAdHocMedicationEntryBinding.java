/*
 * Wraps the ad hoc medication entry layout so callers get its RelativeLayout root and five child
 * views as typed final fields instead of looking each one up themselves. Callers either use
 * inflate, which builds the view tree and passes it to bind, or call bind directly on a tree they
 * already have. bind looks up each child by ID and constructs the object only when all five exist.
 * After construction an instance holds only these references and never changes.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityAdHocMedicationEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView doseList;

  @NonNull
  public final NestedScrollView doseListContainer;

  @NonNull
  public final TextView prescriptionHelp;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView updateHelp;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed
   * bind's null check.
   */
  private ActivityAdHocMedicationEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView doseList, @NonNull NestedScrollView doseListContainer,
      @NonNull TextView prescriptionHelp, @NonNull Button saveBtn, @NonNull TextView updateHelp) {
    this.rootView = rootView;
    this.doseList = doseList;
    this.doseListContainer = doseListContainer;
    this.prescriptionHelp = prescriptionHelp;
    this.saveBtn = saveBtn;
    this.updateHelp = updateHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdHocMedicationEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdHocMedicationEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches afterwards with addView, so the binding always
    // wraps the layout's own root and not the parent. The parent is still passed so the root's
    // layout params are built for it. If attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_ad_hoc_medication_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdHocMedicationEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so when control breaks out of this labeled block, id
    // names the view that was missing. For example, if doseList is found but doseListContainer is
    // not, id is R.id.doseListContainer at the throw below.
    missingId: {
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

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.updateHelp;
      TextView updateHelp = ViewBindings.findChildViewById(rootView, id);
      if (updateHelp == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout fails here with
      // ClassCastException and not with the missing-view message.
      return new ActivityAdHocMedicationEntryBinding((RelativeLayout) rootView, doseList,
          doseListContainer, prescriptionHelp, saveBtn, updateHelp);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
