/*
 * Wraps the blood pressure entry layout and gives typed access to its ScrollView root, the
 * systolic, diastolic and heart-rate entry fields with their form containers, a heart-rate label,
 * a notes field and container, a save button, a plain bp_diagonal view and an included title
 * section. inflate creates the view tree and delegates to bind. bind looks up twelve IDs in a
 * fixed order and constructs the object only if every one is present; otherwise it throws naming
 * the first absent ID. The title section is wrapped by its own binding class, which checks that
 * section's children.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class ActivityBloodPressureEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed only as View, so this field offers no widget-specific methods.
   */
  @NonNull
  public final View bpDiagonal;

  @NonNull
  public final EditTextFormFieldContainer diastolicContainer;

  @NonNull
  public final EditText diastolicEntry;

  @NonNull
  public final TextView heartRateBPM;

  @NonNull
  public final EditTextFormFieldContainer heartRateContainer;

  @NonNull
  public final EditText heartRateEntry;

  @NonNull
  public final EditText notes;

  @NonNull
  public final EditTextFormFieldContainer notesContainer;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditTextFormFieldContainer systolicContainer;

  @NonNull
  public final EditText systolicEntry;

  /**
   * Binding of an included layout; its inner views are reached through this object, not through
   * fields here.
   */
  @NonNull
  public final ViewTaskCompletionTitleBinding titleContainer;

  /**
   * Private; bind is the only caller, and it passes only views it has confirmed exist.
   */
  private ActivityBloodPressureEntryBinding(@NonNull ScrollView rootView, @NonNull View bpDiagonal,
      @NonNull EditTextFormFieldContainer diastolicContainer, @NonNull EditText diastolicEntry,
      @NonNull TextView heartRateBPM, @NonNull EditTextFormFieldContainer heartRateContainer,
      @NonNull EditText heartRateEntry, @NonNull EditText notes,
      @NonNull EditTextFormFieldContainer notesContainer, @NonNull Button saveButton,
      @NonNull EditTextFormFieldContainer systolicContainer, @NonNull EditText systolicEntry,
      @NonNull ViewTaskCompletionTitleBinding titleContainer) {
    this.rootView = rootView;
    this.bpDiagonal = bpDiagonal;
    this.diastolicContainer = diastolicContainer;
    this.diastolicEntry = diastolicEntry;
    this.heartRateBPM = heartRateBPM;
    this.heartRateContainer = heartRateContainer;
    this.heartRateEntry = heartRateEntry;
    this.notes = notes;
    this.notesContainer = notesContainer;
    this.saveButton = saveButton;
    this.systolicContainer = systolicContainer;
    this.systolicEntry = systolicEntry;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloodPressureEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloodPressureEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView does it afterwards, so bind always receives
    // the layout root. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_blood_pressure_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloodPressureEntryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if every view up to heartRateBPM exists but
    // heartRateContainer does not, id equals R.id.heartRateContainer at the break, and the
    // exception names that resource.
    missingId: {
      // Lookups follow this order, so when several views are missing only the first one in this
      // sequence is reported.
      id = R.id.bp_diagonal;
      View bpDiagonal = ViewBindings.findChildViewById(rootView, id);
      if (bpDiagonal == null) {
        break missingId;
      }

      id = R.id.diastolicContainer;
      EditTextFormFieldContainer diastolicContainer = ViewBindings.findChildViewById(rootView, id);
      if (diastolicContainer == null) {
        break missingId;
      }

      id = R.id.diastolicEntry;
      EditText diastolicEntry = ViewBindings.findChildViewById(rootView, id);
      if (diastolicEntry == null) {
        break missingId;
      }

      id = R.id.heartRateBPM;
      TextView heartRateBPM = ViewBindings.findChildViewById(rootView, id);
      if (heartRateBPM == null) {
        break missingId;
      }

      id = R.id.heartRateContainer;
      EditTextFormFieldContainer heartRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (heartRateContainer == null) {
        break missingId;
      }

      id = R.id.heartRateEntry;
      EditText heartRateEntry = ViewBindings.findChildViewById(rootView, id);
      if (heartRateEntry == null) {
        break missingId;
      }

      id = R.id.notes;
      EditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesContainer;
      EditTextFormFieldContainer notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.systolicContainer;
      EditTextFormFieldContainer systolicContainer = ViewBindings.findChildViewById(rootView, id);
      if (systolicContainer == null) {
        break missingId;
      }

      id = R.id.systolicEntry;
      EditText systolicEntry = ViewBindings.findChildViewById(rootView, id);
      if (systolicEntry == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      // If a child of the included title layout is missing, this nested bind throws with that
      // child's ID before the outer method builds anything.
      ViewTaskCompletionTitleBinding binding_titleContainer = ViewTaskCompletionTitleBinding.bind(titleContainer);

      // The unchecked cast means a root that is not a ScrollView throws ClassCastException here,
      // after every lookup has passed.
      return new ActivityBloodPressureEntryBinding((ScrollView) rootView, bpDiagonal,
          diastolicContainer, diastolicEntry, heartRateBPM, heartRateContainer, heartRateEntry, notes,
          notesContainer, saveButton, systolicContainer, systolicEntry, binding_titleContainer);
    }
    // Resolves the numeric ID recorded at the break into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
