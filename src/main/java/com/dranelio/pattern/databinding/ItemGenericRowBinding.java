/*
 * Binds the item_generic_row layout, a ConstraintLayout row carrying two image views, a check box,
 * a title text and a subtitle text, each exposed as a final field. inflate builds the row and
 * passes its root to bind. bind finds every child by ID and throws, naming the ID, if any is
 * absent, so every view here is required in the layout.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ItemGenericRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accessoryIcon;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView textView;

  /**
   * Only bind calls this, after each of the five lookups has returned a non-null view.
   */
  private ItemGenericRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accessoryIcon, @NonNull CheckBox checkBox, @NonNull ImageView imageView,
      @NonNull TextView subtitleTextView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.accessoryIcon = accessoryIcon;
    this.checkBox = checkBox;
    this.imageView = imageView;
    this.subtitleTextView = subtitleTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenericRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenericRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards means bind gets the row root rather than
    // the parent, while the parent still shapes the row's layout params.
    View root = inflater.inflate(R.layout.item_generic_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenericRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is accessoryIcon, checkBox, imageView, subtitleTextView, textView; when several
    // are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.accessoryIcon;
      ImageView accessoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessoryIcon == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // The found view is cast to CheckBox at this assignment, so a different widget with this ID
      // throws ClassCastException instead of yielding null.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemGenericRowBinding((ConstraintLayout) rootView, accessoryIcon, checkBox,
          imageView, subtitleTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
