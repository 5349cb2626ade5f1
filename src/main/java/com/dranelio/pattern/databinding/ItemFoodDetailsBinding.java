/*
 * Binds the item_food_details layout, a LinearLayout root with two image views and a FlowTextView
 * for notes, and exposes them as final fields. inflate builds the tree and defers to bind, which
 * checks the three child IDs in order and throws, naming the first one that is absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

import uk.co.deanwild.flowtextview.FlowTextView;

public final class ItemFoodDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView detailsImage;

  @NonNull
  public final FlowTextView notesText;

  private ItemFoodDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull ImageView detailsImage, @NonNull FlowTextView notesText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.detailsImage = detailsImage;
    this.notesText = notesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachment is asked for, addView does it,
    // so bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_food_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so the error after the block names the view that was not
      // found. For instance, a layout lacking only notesText fails with R.id.notesText.
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.detailsImage;
      ImageView detailsImage = ViewBindings.findChildViewById(rootView, id);
      if (detailsImage == null) {
        break missingId;
      }

      id = R.id.notesText;
      FlowTextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires the root passed to bind to
      // be a LinearLayout.
      return new ItemFoodDetailsBinding((LinearLayout) rootView, arrowIcon, detailsImage,
          notesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
