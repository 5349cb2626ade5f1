/*
 * Binds activity_journal_entry, a RelativeLayout-rooted screen with a text entry, a save button, a
 * scroll container, a fragment host and a FrameLayout. inflate produces the tree and bind resolves
 * seven required children by id, in field order. The first absent child aborts binding with a
 * NullPointerException whose message carries that id's resource name. The root is never looked up;
 * it is cast to RelativeLayout only when the constructor is called, after every child was found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class ActivityJournalEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under its own id, separately from entryText; bind does not check how the two sit in the
   * tree relative to each other.
   */
  @NonNull
  public final EditTextFormFieldContainer entryContainer;

  @NonNull
  public final EditText entryText;

  @NonNull
  public final FragmentContainerView photoPickerFragment;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FrameLayout surveyWebViewContainer;

  private ActivityJournalEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextFormFieldContainer entryContainer, @NonNull EditText entryText,
      @NonNull FragmentContainerView photoPickerFragment, @NonNull TextView promptText,
      @NonNull Button saveBtn, @NonNull ScrollView scrollView,
      @NonNull FrameLayout surveyWebViewContainer) {
    this.rootView = rootView;
    this.entryContainer = entryContainer;
    this.entryText = entryText;
    this.photoPickerFragment = photoPickerFragment;
    this.promptText = promptText;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
    this.surveyWebViewContainer = surveyWebViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJournalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJournalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; a parent, if any, only supplies fitting layout
    // parameters, and attaching follows below.
    View root = inflater.inflate(R.layout.activity_journal_entry, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJournalEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id ahead of each lookup keeps it pointing at the view being checked. If, say,
      // only surveyWebViewContainer is absent, all six earlier checks pass and id is
      // R.id.surveyWebViewContainer at the break.
      id = R.id.entryContainer;
      EditTextFormFieldContainer entryContainer = ViewBindings.findChildViewById(rootView, id);
      if (entryContainer == null) {
        break missingId;
      }

      id = R.id.entryText;
      EditText entryText = ViewBindings.findChildViewById(rootView, id);
      if (entryText == null) {
        break missingId;
      }

      id = R.id.photoPickerFragment;
      FragmentContainerView photoPickerFragment = ViewBindings.findChildViewById(rootView, id);
      if (photoPickerFragment == null) {
        break missingId;
      }

      id = R.id.promptText;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.surveyWebViewContainer;
      FrameLayout surveyWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surveyWebViewContainer == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout raises ClassCastException here, after all seven
      // lookups succeeded.
      return new ActivityJournalEntryBinding((RelativeLayout) rootView, entryContainer, entryText,
          photoPickerFragment, promptText, saveBtn, scrollView, surveyWebViewContainer);
    }
    // Builds the error message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
