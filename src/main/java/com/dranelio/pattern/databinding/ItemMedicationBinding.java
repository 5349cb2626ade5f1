/*
 * Binds the item_medication layout to typed fields: a LinearLayout root, a CheckBox, an ImageView
 * and four TextViews. inflate creates the view hierarchy and delegates to bind, which resolves the
 * six children one after another and constructs the binding only if all are present. A missing
 * child stops the lookup at once and surfaces as a NullPointerException carrying that child's
 * resource name. So a layout edit that drops or renames an id fails at bind time, not later when a
 * field is used.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * Binding for item_medication: a LinearLayout root with six required children.
 */
public final class ItemMedicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final TextView reasonTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView textView;

  private ItemMedicationBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView imageView, @NonNull TextView instructionsTextView,
      @NonNull TextView reasonTextView, @NonNull TextView subtitleTextView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageView = imageView;
    this.instructionsTextView = instructionsTextView;
    this.reasonTextView = reasonTextView;
    this.subtitleTextView = subtitleTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMedicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a given parent still
    // supplies layout params. The explicit addView attaches it when attachToParent is true; with a
    // null parent that call throws.
    View root = inflater.inflate(R.layout.item_medication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedicationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: checkBox, imageView, instructionsTextView, reasonTextView,
    // subtitleTextView, textView. Because id is reassigned before each lookup, a break leaves it
    // on the first id not found. For example, a layout lacking both reasonTextView and textView
    // reports reasonTextView.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.reasonTextView;
      TextView reasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextView == null) {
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

      return new ItemMedicationBinding((LinearLayout) rootView, checkBox, imageView,
          instructionsTextView, reasonTextView, subtitleTextView, textView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
