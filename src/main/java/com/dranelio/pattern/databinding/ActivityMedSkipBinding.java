/*
 * Holds final, typed references to the views of one inflated layout, so callers can skip repeated
 * lookups. Either inflate method builds the view tree and passes its root to bind; bind can also
 * be called directly on a root that already exists. bind finds each required child by id, wraps
 * the header child in its own nested binding, and only then calls the private constructor. If any
 * child is missing, it throws a NullPointerException naming that id, so it never returns a partly
 * filled instance. The root must be a ScrollView.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class ActivityMedSkipBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object as the public scrollView field.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding built from the header child, so the header's inner views are reached through
   * it rather than through one plain View.
   */
  @NonNull
  public final HeaderMedicationDoseBinding doseHeader;

  @NonNull
  public final TextView doseSkipTitle;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout otherReasonContainer;

  @NonNull
  public final EditText otherReasonField;

  @NonNull
  public final EditTextFormFieldContainer otherReasonFieldLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView skipReasonList;

  private ActivityMedSkipBinding(@NonNull ScrollView rootView,
      @NonNull HeaderMedicationDoseBinding doseHeader, @NonNull TextView doseSkipTitle,
      @NonNull Button nextBtn, @NonNull LinearLayout otherReasonContainer,
      @NonNull EditText otherReasonField, @NonNull EditTextFormFieldContainer otherReasonFieldLayout,
      @NonNull ScrollView scrollView, @NonNull RecyclerView skipReasonList) {
    this.rootView = rootView;
    this.doseHeader = doseHeader;
    this.doseSkipTitle = doseSkipTitle;
    this.nextBtn = nextBtn;
    this.otherReasonContainer = otherReasonContainer;
    this.otherReasonField = otherReasonField;
    this.otherReasonFieldLayout = otherReasonFieldLayout;
    this.scrollView = scrollView;
    this.skipReasonList = skipReasonList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedSkipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedSkipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because, with attach true, inflate returns the parent instead of
    // the layout root. The parent still supplies layout parameters, and the manual addView below
    // means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_med_skip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedSkipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, and id still holds the
    // failed value. For example, if nextBtn is absent, doseHeader and doseSkipTitle have already
    // resolved, and the message names nextBtn.
    missingId: {
      View doseHeader;
      id = R.id.doseHeader;
      doseHeader = ViewBindings.findChildViewById(rootView, id);
      if (doseHeader == null) {
        break missingId;
      }
      // The nested bind does its own lookups and can throw for a child missing inside the header
      // before any later id here is checked.
      HeaderMedicationDoseBinding binding_doseHeader = HeaderMedicationDoseBinding.bind(doseHeader);

      id = R.id.doseSkipTitle;
      TextView doseSkipTitle = ViewBindings.findChildViewById(rootView, id);
      if (doseSkipTitle == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.otherReasonContainer;
      LinearLayout otherReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonContainer == null) {
        break missingId;
      }

      id = R.id.otherReasonField;
      EditText otherReasonField = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonField == null) {
        break missingId;
      }

      id = R.id.otherReasonFieldLayout;
      EditTextFormFieldContainer otherReasonFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherReasonFieldLayout == null) {
        break missingId;
      }

      // The root is itself the scroll view, so it is cast rather than searched for, and id is left
      // unchanged. A root of another type throws ClassCastException here.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.skipReasonList;
      RecyclerView skipReasonList = ViewBindings.findChildViewById(rootView, id);
      if (skipReasonList == null) {
        break missingId;
      }

      return new ActivityMedSkipBinding((ScrollView) rootView, binding_doseHeader, doseSkipTitle,
          nextBtn, otherReasonContainer, otherReasonField, otherReasonFieldLayout, scrollView,
          skipReasonList);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
