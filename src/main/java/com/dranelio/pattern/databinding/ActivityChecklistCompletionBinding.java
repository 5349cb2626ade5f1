/*
 * Binds the activity_checklist_completion layout, whose root is a ScrollView, to typed references
 * for two buttons, an entries LinearLayout, a constraint Barrier, a notes field and its container,
 * and a nested title binding. The inflate overloads inflate the layout and pass the root to bind.
 * bind resolves the seven children in declaration order and stops at the first absent id. The
 * title child is not stored as a raw view; it is wrapped in its own
 * ViewTaskCompletionTitleBinding, so callers reach its parts through that object.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class ActivityChecklistCompletionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addNotesButton;

  @NonNull
  public final LinearLayout entriesContainer;

  @NonNull
  public final Barrier mainContentBarrier;

  @NonNull
  public final EditTextFormFieldContainer notesContainer;

  @NonNull
  public final EditText notesEntry;

  @NonNull
  public final Button saveButton;

  /**
   * Holds a nested binding built from the titleContainer view, not the view itself.
   */
  @NonNull
  public final ViewTaskCompletionTitleBinding titleContainer;

  private ActivityChecklistCompletionBinding(@NonNull ScrollView rootView,
      @NonNull Button addNotesButton, @NonNull LinearLayout entriesContainer,
      @NonNull Barrier mainContentBarrier, @NonNull EditTextFormFieldContainer notesContainer,
      @NonNull EditText notesEntry, @NonNull Button saveButton,
      @NonNull ViewTaskCompletionTitleBinding titleContainer) {
    this.rootView = rootView;
    this.addNotesButton = addNotesButton;
    this.entriesContainer = entriesContainer;
    this.mainContentBarrier = mainContentBarrier;
    this.notesContainer = notesContainer;
    this.notesEntry = notesEntry;
    this.saveButton = saveButton;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChecklistCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChecklistCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes the layout params. When attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_checklist_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChecklistCompletionBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any break jumps past the return to the code that throws, with id still set
    // to the view that was not found. For example, if notesEntry is absent, the message names
    // notesEntry, and saveButton and titleContainer are never searched.
    missingId: {
      id = R.id.addNotesButton;
      Button addNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNotesButton == null) {
        break missingId;
      }

      id = R.id.entriesContainer;
      LinearLayout entriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (entriesContainer == null) {
        break missingId;
      }

      id = R.id.mainContentBarrier;
      Barrier mainContentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mainContentBarrier == null) {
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

      // The title view is only checked for presence here as a plain View. Its own children are
      // resolved by the nested bind call that follows.
      id = R.id.titleContainer;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      // Runs only after the title view is found, and before the outer binding is constructed, so
      // any failure inside the nested bind stops this bind as well.
      ViewTaskCompletionTitleBinding binding_titleContainer = ViewTaskCompletionTitleBinding.bind(titleContainer);

      return new ActivityChecklistCompletionBinding((ScrollView) rootView, addNotesButton,
          entriesContainer, mainContentBarrier, notesContainer, notesEntry, saveButton,
          binding_titleContainer);
    }
    // Reached only through a break. The resource name makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
