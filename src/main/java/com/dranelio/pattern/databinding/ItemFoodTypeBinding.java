/*
 * Binds the item_food_type layout, a FrameLayout holding a MaterialButtonToggleGroup with drink,
 * meal and snack buttons, each kept as a final field. inflate creates the views, and bind resolves
 * the three buttons and their group by ID, throwing on the first one that is absent. Which button
 * is checked is tracked by the toggle group; this class neither reads nor sets it.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dranelio.pattern.R;

public final class ItemFoodTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton typeSegmentDrink;

  @NonNull
  public final MaterialButton typeSegmentMeal;

  @NonNull
  public final MaterialButton typeSegmentSnack;

  @NonNull
  public final MaterialButtonToggleGroup typeSegmentedGroup;

  /**
   * Private, so every instance passes through bind and all four references are non-null.
   */
  private ItemFoodTypeBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton typeSegmentDrink, @NonNull MaterialButton typeSegmentMeal,
      @NonNull MaterialButton typeSegmentSnack,
      @NonNull MaterialButtonToggleGroup typeSegmentedGroup) {
    this.rootView = rootView;
    this.typeSegmentDrink = typeSegmentDrink;
    this.typeSegmentMeal = typeSegmentMeal;
    this.typeSegmentSnack = typeSegmentSnack;
    this.typeSegmentedGroup = typeSegmentedGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches. When attachToParent is true, the root is added through
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_food_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block breaks out at the first failed lookup with id still holding that view's
    // ID. The buttons are looked up before their group, so a layout missing both a button and the
    // group reports the button.
    missingId: {
      id = R.id.typeSegmentDrink;
      MaterialButton typeSegmentDrink = ViewBindings.findChildViewById(rootView, id);
      if (typeSegmentDrink == null) {
        break missingId;
      }

      id = R.id.typeSegmentMeal;
      MaterialButton typeSegmentMeal = ViewBindings.findChildViewById(rootView, id);
      if (typeSegmentMeal == null) {
        break missingId;
      }

      id = R.id.typeSegmentSnack;
      MaterialButton typeSegmentSnack = ViewBindings.findChildViewById(rootView, id);
      if (typeSegmentSnack == null) {
        break missingId;
      }

      id = R.id.typeSegmentedGroup;
      MaterialButtonToggleGroup typeSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeSegmentedGroup == null) {
        break missingId;
      }

      return new ItemFoodTypeBinding((FrameLayout) rootView, typeSegmentDrink, typeSegmentMeal,
          typeSegmentSnack, typeSegmentedGroup);
    }
    // Reached only when a view is missing. The resource name gives the ID's readable form, which
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
