/*
 * Binds the fragment_food_edit_details layout, a ScrollView holding a notes field, its
 * EditTextFormFieldContainer wrapper and a save button, to final fields. Callers go through
 * inflate or straight to bind with an already inflated view; bind fails fast with a
 * NullPointerException instead of returning a binding with a null field.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class FragmentFoodEditDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditTextFormFieldContainer notesContainer;

  @NonNull
  public final EditText notesText;

  @NonNull
  public final Button saveBtn;

  private FragmentFoodEditDetailsBinding(@NonNull ScrollView rootView,
      @NonNull EditTextFormFieldContainer notesContainer, @NonNull EditText notesText,
      @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.notesContainer = notesContainer;
    this.notesText = notesText;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodEditDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodEditDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached by the inflater, so attachment
    // happens in one place only, by addView.
    View root = inflater.inflate(R.layout.fragment_food_edit_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodEditDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notesContainer;
      // The found view is assigned to the custom EditTextFormFieldContainer type, so a view of
      // another class at this ID would fail with ClassCastException rather than a null result.
      EditTextFormFieldContainer notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notesText;
      EditText notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, which backs the @NonNull marks on
      // the public fields.
      return new FragmentFoodEditDetailsBinding((ScrollView) rootView, notesContainer, notesText,
          saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
