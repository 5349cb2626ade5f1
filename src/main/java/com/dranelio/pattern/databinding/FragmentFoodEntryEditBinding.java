/*
 * Binds the eleven views of the fragment_food_entry_edit layout, under a RelativeLayout root, to
 * public final fields: a delete and a save button, an image, name text, a nutrient list inside a
 * card with its title, a portion spinner and a quantity input, each of the last two with its form
 * field container. inflate builds the tree and hands it to bind, which looks up the views one at a
 * time in the order the fields are declared and aborts with a NullPointerException at the first ID
 * it cannot find, so a returned binding has every field set.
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
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class FragmentFoodEntryEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameText;

  /**
   * Declared with the custom AdapterNullingRecyclerView type, which the view at R.id.nutrientList
   * must be.
   */
  @NonNull
  public final AdapterNullingRecyclerView nutrientList;

  @NonNull
  public final MaterialCardView nutritionalDetailsContainer;

  @NonNull
  public final TextView nutritionalDetailsTitle;

  /**
   * portionContainer and portionSpinner are looked up separately by ID; bind does not check that
   * the spinner actually sits inside the container.
   */
  @NonNull
  public final OnItemClickSpinnerFormFieldContainer portionContainer;

  @NonNull
  public final OnItemClickSpinner portionSpinner;

  @NonNull
  public final EditText quantityInput;

  @NonNull
  public final EditTextFormFieldContainer quantityInputContainer;

  @NonNull
  public final Button saveBtn;

  private FragmentFoodEntryEditBinding(@NonNull RelativeLayout rootView,
      @NonNull Button deleteBtn, @NonNull ImageView imageView, @NonNull TextView nameText,
      @NonNull AdapterNullingRecyclerView nutrientList,
      @NonNull MaterialCardView nutritionalDetailsContainer,
      @NonNull TextView nutritionalDetailsTitle,
      @NonNull OnItemClickSpinnerFormFieldContainer portionContainer,
      @NonNull OnItemClickSpinner portionSpinner, @NonNull EditText quantityInput,
      @NonNull EditTextFormFieldContainer quantityInputContainer, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.imageView = imageView;
    this.nameText = nameText;
    this.nutrientList = nutrientList;
    this.nutritionalDetailsContainer = nutritionalDetailsContainer;
    this.nutritionalDetailsTitle = nutritionalDetailsTitle;
    this.portionContainer = portionContainer;
    this.portionSpinner = portionSpinner;
    this.quantityInput = quantityInput;
    this.quantityInputContainer = quantityInputContainer;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodEntryEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodEntryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only supplies layout params here,
    // and the addView below attaches the root, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_food_entry_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodEntryEditBinding bind(@NonNull View rootView) {
    // Shared by every lookup: each step overwrites it before searching, so after a break it holds
    // the ID of the failing view.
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

      id = R.id.portionContainer;
      // findChildViewById is generic, so the result is cast to the declared type on assignment; a
      // view of the wrong class at this ID throws ClassCastException here rather than breaking
      // out.
      OnItemClickSpinnerFormFieldContainer portionContainer = ViewBindings.findChildViewById(rootView, id);
      if (portionContainer == null) {
        break missingId;
      }

      id = R.id.portionSpinner;
      OnItemClickSpinner portionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (portionSpinner == null) {
        break missingId;
      }

      id = R.id.quantityInput;
      EditText quantityInput = ViewBindings.findChildViewById(rootView, id);
      if (quantityInput == null) {
        break missingId;
      }

      id = R.id.quantityInputContainer;
      EditTextFormFieldContainer quantityInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityInputContainer == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The constructor arguments follow the field order, and the root is cast to RelativeLayout,
      // which the layout's top element must be.
      return new FragmentFoodEntryEditBinding((RelativeLayout) rootView, deleteBtn, imageView,
          nameText, nutrientList, nutritionalDetailsContainer, nutritionalDetailsTitle,
          portionContainer, portionSpinner, quantityInput, quantityInputContainer, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view up to portionSpinner is found but quantityInput is missing, id is
    // R.id.quantityInput at the break and the exception message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
