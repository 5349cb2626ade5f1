/*
 * Wraps the blood glucose entry layout and exposes typed fields for its ScrollView root, three tag
 * toggles, notes container and field, type container and spinner, save button and two included
 * sections. inflate builds the view tree and hands it to bind. bind resolves each required child
 * in a fixed order and throws on the first one that is absent. The included sections,
 * inputContainer and titleContainer, are first found as plain views and then wrapped by their own
 * binding classes. Their inner views are therefore reached through those nested binding objects,
 * not through fields of this class.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AnyFormFieldContainer;
import com.dranelio.pattern.view.EditTextFormFieldContainer;
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class ActivityBloodGlucoseEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ToggleButton exerciseTagToggle;

  /**
   * Holds the binding of an included layout, not a view; the included root is available through
   * its getRoot.
   */
  @NonNull
  public final ViewTaskCompletionNumericInputBinding inputContainer;

  @NonNull
  public final ToggleButton insulinTagToggle;

  @NonNull
  public final ToggleButton medicineTagToggle;

  @NonNull
  public final EditTextFormFieldContainer notesContainer;

  @NonNull
  public final EditText notesEntry;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final AnyFormFieldContainer tagsContainer;

  @NonNull
  public final ViewTaskCompletionTitleBinding titleContainer;

  @NonNull
  public final OnItemClickSpinnerFormFieldContainer typeContainer;

  @NonNull
  public final OnItemClickSpinner typeSpinner;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private ActivityBloodGlucoseEntryBinding(@NonNull ScrollView rootView,
      @NonNull ToggleButton exerciseTagToggle,
      @NonNull ViewTaskCompletionNumericInputBinding inputContainer,
      @NonNull ToggleButton insulinTagToggle, @NonNull ToggleButton medicineTagToggle,
      @NonNull EditTextFormFieldContainer notesContainer, @NonNull EditText notesEntry,
      @NonNull Button saveButton, @NonNull AnyFormFieldContainer tagsContainer,
      @NonNull ViewTaskCompletionTitleBinding titleContainer,
      @NonNull OnItemClickSpinnerFormFieldContainer typeContainer,
      @NonNull OnItemClickSpinner typeSpinner) {
    this.rootView = rootView;
    this.exerciseTagToggle = exerciseTagToggle;
    this.inputContainer = inputContainer;
    this.insulinTagToggle = insulinTagToggle;
    this.medicineTagToggle = medicineTagToggle;
    this.notesContainer = notesContainer;
    this.notesEntry = notesEntry;
    this.saveButton = saveButton;
    this.tagsContainer = tagsContainer;
    this.titleContainer = titleContainer;
    this.typeContainer = typeContainer;
    this.typeSpinner = typeSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBloodGlucoseEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so placing getRoot() into a hierarchy is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBloodGlucoseEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView after inflation, so the returned binding always wraps the
    // layout's own root. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_blood_glucose_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBloodGlucoseEntryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break out of this block leaves id holding the first
    // missing view's ID, which the code after the block reports.
    missingId: {
      id = R.id.exerciseTagToggle;
      ToggleButton exerciseTagToggle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTagToggle == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      // Found as a plain View because the ID belongs to an included layout; its type is checked
      // only by the nested bind below.
      View inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups in this method. If the included layout
      // lacks one of its own children, that nested call throws first, even when later IDs in this
      // layout are also missing.
      ViewTaskCompletionNumericInputBinding binding_inputContainer = ViewTaskCompletionNumericInputBinding.bind(inputContainer);

      id = R.id.insulinTagToggle;
      ToggleButton insulinTagToggle = ViewBindings.findChildViewById(rootView, id);
      if (insulinTagToggle == null) {
        break missingId;
      }

      id = R.id.medicineTagToggle;
      ToggleButton medicineTagToggle = ViewBindings.findChildViewById(rootView, id);
      if (medicineTagToggle == null) {
        break missingId;
      }

      id = R.id.notesContainer;
      EditTextFormFieldContainer notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notesEntry;
      EditText notesEntry = ViewBindings.findChildViewById(rootView, id);
      if (notesEntry == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tagsContainer;
      AnyFormFieldContainer tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      // Same pattern as inputContainer: the included root must exist in this tree, and the nested
      // binding's bind then checks its children.
      ViewTaskCompletionTitleBinding binding_titleContainer = ViewTaskCompletionTitleBinding.bind(titleContainer);

      id = R.id.typeContainer;
      OnItemClickSpinnerFormFieldContainer typeContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeContainer == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      OnItemClickSpinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      // rootView is cast to ScrollView without a check, so a root of another type gives
      // ClassCastException only after all children have been found.
      return new ActivityBloodGlucoseEntryBinding((ScrollView) rootView, exerciseTagToggle,
          binding_inputContainer, insulinTagToggle, medicineTagToggle, notesContainer, notesEntry,
          saveButton, tagsContainer, binding_titleContainer, typeContainer, typeSpinner);
    }
    // getResourceName resolves the failing ID to its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
