/*
 * Binds activity_med_actions, a ScrollView-rooted screen with a button container, three buttons
 * and a dose header. inflate creates the tree and bind finds each required child by id. The view
 * under R.id.doseHeader is wrapped in a HeaderMedicationDoseBinding, so the header's views are
 * reached through that nested binding. A missing child stops binding with a NullPointerException
 * naming its id. No field other than rootView refers to the root.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityMedActionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; a ScrollView because the constructor call casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * A nested binding built from the child under R.id.doseHeader, not a plain view.
   */
  @NonNull
  public final HeaderMedicationDoseBinding doseHeader;

  @NonNull
  public final Button skipBtn;

  @NonNull
  public final Button tookBtn;

  @NonNull
  public final Button willTakeBtn;

  private ActivityMedActionsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull HeaderMedicationDoseBinding doseHeader,
      @NonNull Button skipBtn, @NonNull Button tookBtn, @NonNull Button willTakeBtn) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.doseHeader = doseHeader;
    this.skipBtn = skipBtn;
    this.tookBtn = tookBtn;
    this.willTakeBtn = willTakeBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; a supplied parent only informs the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_med_actions, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so if buttonsContainer is found but doseHeader is not, the
      // reported id is R.id.doseHeader.
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.doseHeader;
      // Fetched as a generic View; it is wrapped only after the null check below passes.
      View doseHeader = ViewBindings.findChildViewById(rootView, id);
      if (doseHeader == null) {
        break missingId;
      }
      // Wraps the header view so its child views become fields of the nested binding.
      HeaderMedicationDoseBinding binding_doseHeader = HeaderMedicationDoseBinding.bind(doseHeader);

      id = R.id.skipBtn;
      Button skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.tookBtn;
      Button tookBtn = ViewBindings.findChildViewById(rootView, id);
      if (tookBtn == null) {
        break missingId;
      }

      id = R.id.willTakeBtn;
      Button willTakeBtn = ViewBindings.findChildViewById(rootView, id);
      if (willTakeBtn == null) {
        break missingId;
      }

      // Casting the root to ScrollView throws ClassCastException if the layout root is of another
      // class, after all lookups succeeded.
      return new ActivityMedActionsBinding((ScrollView) rootView, buttonsContainer,
          binding_doseHeader, skipBtn, tookBtn, willTakeBtn);
    }
    // Looks up the resource name for the id that failed so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
