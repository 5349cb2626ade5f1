/*
 * Binds the recipe edit layout's eleven child views to typed fields under a NestedScrollView root.
 * inflate builds the tree from the layout resource, optionally attaches it to a parent, then calls
 * bind. bind finds each view by id in a fixed order and returns an instance only when every one is
 * found. The name and servings inputs are each bound separately from their form-field containers,
 * which use the app's own container types. Fields are final and set once, so a binding keeps
 * pointing at the views of the tree it was built from.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AdapterNullingRecyclerView;
import com.dranelio.pattern.view.AnyFormFieldContainer;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class FragmentRecipeEditBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is private, so callers reach it only through that method.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button copyBtn;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditTextFormFieldContainer nameInputContainer;

  @NonNull
  public final Button primaryActionBtn;

  /**
   * Typed as the app's AdapterNullingRecyclerView, so the layout must use that class or a subclass
   * for this id.
   */
  @NonNull
  public final AdapterNullingRecyclerView rowList;

  @NonNull
  public final Button secondaryActionBtn;

  /**
   * Uses AnyFormFieldContainer while nameInputContainer uses EditTextFormFieldContainer, so each
   * id must carry its own class in the layout.
   */
  @NonNull
  public final AnyFormFieldContainer servingsContainer;

  @NonNull
  public final EditText servingsInput;

  @NonNull
  public final TextView servingsPrefixText;

  @NonNull
  public final TextView servingsSuffixText;

  private FragmentRecipeEditBinding(@NonNull NestedScrollView rootView, @NonNull Button copyBtn,
      @NonNull Button deleteBtn, @NonNull EditText nameInput,
      @NonNull EditTextFormFieldContainer nameInputContainer, @NonNull Button primaryActionBtn,
      @NonNull AdapterNullingRecyclerView rowList, @NonNull Button secondaryActionBtn,
      @NonNull AnyFormFieldContainer servingsContainer, @NonNull EditText servingsInput,
      @NonNull TextView servingsPrefixText, @NonNull TextView servingsSuffixText) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.deleteBtn = deleteBtn;
    this.nameInput = nameInput;
    this.nameInputContainer = nameInputContainer;
    this.primaryActionBtn = primaryActionBtn;
    this.rowList = rowList;
    this.secondaryActionBtn = secondaryActionBtn;
    this.servingsContainer = servingsContainer;
    this.servingsInput = servingsInput;
    this.servingsPrefixText = servingsPrefixText;
    this.servingsSuffixText = servingsSuffixText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent-specific layout params and is not attached; the caller
    // must place getRoot in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment is left to the check below.
    View root = inflater.inflate(R.layout.fragment_recipe_edit, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can throw after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Example: with nameInputContainer absent, copyBtn, deleteBtn and nameInput are found, id
    // stays at R.id.nameInputContainer, and the seven remaining lookups are skipped.
    missingId: {
      id = R.id.copyBtn;
      Button copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameInputContainer;
      // The lookup's return type comes from this variable, so a view of another class under this
      // id throws a ClassCastException here instead of failing the null check.
      EditTextFormFieldContainer nameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameInputContainer == null) {
        break missingId;
      }

      id = R.id.primaryActionBtn;
      Button primaryActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionBtn == null) {
        break missingId;
      }

      id = R.id.rowList;
      AdapterNullingRecyclerView rowList = ViewBindings.findChildViewById(rootView, id);
      if (rowList == null) {
        break missingId;
      }

      id = R.id.secondaryActionBtn;
      Button secondaryActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionBtn == null) {
        break missingId;
      }

      id = R.id.servingsContainer;
      AnyFormFieldContainer servingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (servingsContainer == null) {
        break missingId;
      }

      id = R.id.servingsInput;
      EditText servingsInput = ViewBindings.findChildViewById(rootView, id);
      if (servingsInput == null) {
        break missingId;
      }

      id = R.id.servingsPrefixText;
      TextView servingsPrefixText = ViewBindings.findChildViewById(rootView, id);
      if (servingsPrefixText == null) {
        break missingId;
      }

      id = R.id.servingsSuffixText;
      TextView servingsSuffixText = ViewBindings.findChildViewById(rootView, id);
      if (servingsSuffixText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; a root that is not a NestedScrollView throws
      // a ClassCastException at this cast.
      return new FragmentRecipeEditBinding((NestedScrollView) rootView, copyBtn, deleteBtn,
          nameInput, nameInputContainer, primaryActionBtn, rowList, secondaryActionBtn,
          servingsContainer, servingsInput, servingsPrefixText, servingsSuffixText);
    }
    // getResourceName turns the id left by the break into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so a caller never gets a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
