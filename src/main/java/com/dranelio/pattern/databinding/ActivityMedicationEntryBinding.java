/*
 * Holds final, typed references to the views of one layout whose root is a LinearLayout. The
 * inflate methods create the view tree and pass its root to bind. bind resolves every required
 * child by id in a fixed order and stops at the first missing one with a NullPointerException
 * naming it. Callers reach the top-level layout through getRoot.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.ProgressDotsView;
import com.dranelio.pattern.view.WrapContentHeightViewPager;

public final class ActivityMedicationEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final WrapContentHeightViewPager medicationsViewPager;

  @NonNull
  public final ProgressDotsView progressDots;

  @NonNull
  public final Button refuseBtn;

  @NonNull
  public final Button tookBtn;

  @NonNull
  public final Button willTakeBtn;

  private ActivityMedicationEntryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainer,
      @NonNull WrapContentHeightViewPager medicationsViewPager,
      @NonNull ProgressDotsView progressDots, @NonNull Button refuseBtn, @NonNull Button tookBtn,
      @NonNull Button willTakeBtn) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.medicationsViewPager = medicationsViewPager;
    this.progressDots = progressDots;
    this.refuseBtn = refuseBtn;
    this.tookBtn = tookBtn;
    this.willTakeBtn = willTakeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedicationEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from any container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedicationEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind receives the layout root; with attach true, inflate
    // would return the parent instead. When attachToParent is true, the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_medication_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedicationEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each null result breaks out of this labeled block with id still set to the value just tried.
    // If tookBtn is missing, the first four lookups have succeeded, and the message names tookBtn.
    missingId: {
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.medicationsViewPager;
      // The lookup is generic, so a view with this id but of an unrelated class throws
      // ClassCastException at this assignment instead of yielding null.
      WrapContentHeightViewPager medicationsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (medicationsViewPager == null) {
        break missingId;
      }

      id = R.id.progressDots;
      ProgressDotsView progressDots = ViewBindings.findChildViewById(rootView, id);
      if (progressDots == null) {
        break missingId;
      }

      id = R.id.refuseBtn;
      Button refuseBtn = ViewBindings.findChildViewById(rootView, id);
      if (refuseBtn == null) {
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

      // The root is cast at construction, so a layout whose top view is not a LinearLayout fails
      // here with ClassCastException.
      return new ActivityMedicationEntryBinding((LinearLayout) rootView, buttonsContainer,
          medicationsViewPager, progressDots, refuseBtn, tookBtn, willTakeBtn);
    }
    // Reached only through a break. The numeric id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
