/*
 * Wraps the fragment_recipe_entry_edit layout in an object whose final fields point at ten of its
 * child views, plus the RelativeLayout root. Callers either use an inflate overload, which
 * inflates the layout and hands the new root to bind, or call bind directly on a root they already
 * hold. bind resolves each child by id and throws before any instance exists if one is absent, so
 * a returned binding never has a null field. Instances share no state, and each call builds a
 * fresh one.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AdapterNullingRecyclerView;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class FragmentRecipeEntryEditBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, whose return type is narrowed from View to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AdapterNullingRecyclerView nutrientList;

  @NonNull
  public final MaterialCardView nutritionalDetailsContainer;

  @NonNull
  public final TextView nutritionalDetailsTitle;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final EditText servingsInput;

  @NonNull
  public final EditTextFormFieldContainer servingsInputContainer;

  @NonNull
  public final TextView servingsText;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check; it
   * stores the references and does no lookups itself.
   */
  private FragmentRecipeEntryEditBinding(@NonNull RelativeLayout rootView, @NonNull Button deleteBtn,
      @NonNull ImageView imageView, @NonNull TextView nameText,
      @NonNull AdapterNullingRecyclerView nutrientList,
      @NonNull MaterialCardView nutritionalDetailsContainer,
      @NonNull TextView nutritionalDetailsTitle, @NonNull Button saveBtn,
      @NonNull EditText servingsInput, @NonNull EditTextFormFieldContainer servingsInputContainer,
      @NonNull TextView servingsText) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.imageView = imageView;
    this.nameText = nameText;
    this.nutrientList = nutrientList;
    this.nutritionalDetailsContainer = nutritionalDetailsContainer;
    this.nutritionalDetailsTitle = nutritionalDetailsTitle;
    this.saveBtn = saveBtn;
    this.servingsInput = servingsInput;
    this.servingsInputContainer = servingsInputContainer;
    this.servingsText = servingsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to build
   * LayoutParams from, and the view is attached nowhere.
   */
  @NonNull
  public static FragmentRecipeEntryEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeEntryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that LayoutInflater returns the inflated root rather than the
    // parent; a non-null parent only supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_recipe_entry_edit, parent, false);
    // Attaching by hand after inflation keeps root as the value passed to bind; attachToParent
    // true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order, so if both saveBtn and servingsText are absent, the
   * exception names saveBtn.
   */
  @NonNull
  public static FragmentRecipeEntryEditBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nutrientList;
      AdapterNullingRecyclerView nutrientList = ViewBindings.findChildViewById(rootView, id);
      if (nutrientList == null) {
        break missingId;
      }

      id = R.id.nutritionalDetailsContainer;
      MaterialCardView nutritionalDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (nutritionalDetailsContainer == null) {
        break missingId;
      }

      id = R.id.nutritionalDetailsTitle;
      TextView nutritionalDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (nutritionalDetailsTitle == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.servingsInput;
      EditText servingsInput = ViewBindings.findChildViewById(rootView, id);
      if (servingsInput == null) {
        break missingId;
      }

      id = R.id.servingsInputContainer;
      EditTextFormFieldContainer servingsInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (servingsInputContainer == null) {
        break missingId;
      }

      id = R.id.servingsText;
      TextView servingsText = ViewBindings.findChildViewById(rootView, id);
      if (servingsText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentRecipeEntryEditBinding((RelativeLayout) rootView, deleteBtn, imageView,
          nameText, nutrientList, nutritionalDetailsContainer, nutritionalDetailsTitle, saveBtn,
          servingsInput, servingsInputContainer, servingsText);
    }
    // getResourceName gives the full package:type/entry form, so a missing save button yields a
    // message ending in com.dranelio.pattern:id/saveBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
