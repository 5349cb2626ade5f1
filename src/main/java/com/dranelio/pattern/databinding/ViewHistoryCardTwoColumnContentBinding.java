/*
 * Binds the two-column card content under a ConstraintLayout root: current and previous value
 * TextViews with their detail TextViews, a data image, a status image and a center Guideline.
 * inflate builds the tree, optionally attaches it to a parent, and passes it to bind. bind looks
 * up the seven children in field order and returns a binding only if all exist. The first missing
 * one is reported by resource name in a NullPointerException.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewHistoryCardTwoColumnContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An invisible anchor; changing its position shifts the views constrained to it.
   */
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final TextView currentData;

  @NonNull
  public final TextView currentDataDetail;

  @NonNull
  public final ImageView dataImage;

  @NonNull
  public final TextView previousData;

  @NonNull
  public final TextView previousDataDetail;

  /**
   * Found by a different id from dataImage, so setting one image never changes the other.
   */
  @NonNull
  public final ImageView statusImage;

  /**
   * Private, so instances come only from bind, with every view already found.
   */
  private ViewHistoryCardTwoColumnContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull TextView currentData,
      @NonNull TextView currentDataDetail, @NonNull ImageView dataImage,
      @NonNull TextView previousData, @NonNull TextView previousDataDetail,
      @NonNull ImageView statusImage) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.currentData = currentData;
    this.currentDataDetail = currentDataDetail;
    this.dataImage = dataImage;
    this.previousData = previousData;
    this.previousDataDetail = previousDataDetail;
    this.statusImage = statusImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryCardTwoColumnContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryCardTwoColumnContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is handled by addView below. A null parent
    // is therefore fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.view_history_card_two_column_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryCardTwoColumnContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any null result breaks to the throw after this block, with id still set to that lookup.
    missingId: {
      id = R.id.centerGuideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.currentData;
      TextView currentData = ViewBindings.findChildViewById(rootView, id);
      if (currentData == null) {
        break missingId;
      }

      id = R.id.currentDataDetail;
      TextView currentDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (currentDataDetail == null) {
        break missingId;
      }

      id = R.id.dataImage;
      ImageView dataImage = ViewBindings.findChildViewById(rootView, id);
      if (dataImage == null) {
        break missingId;
      }

      id = R.id.previousData;
      TextView previousData = ViewBindings.findChildViewById(rootView, id);
      if (previousData == null) {
        break missingId;
      }

      id = R.id.previousDataDetail;
      TextView previousDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (previousDataDetail == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewHistoryCardTwoColumnContentBinding((ConstraintLayout) rootView, centerGuideline,
          currentData, currentDataDetail, dataImage, previousData, previousDataDetail, statusImage);
    }
    // For example, a layout missing only statusImage passes the six earlier checks and arrives
    // here with id equal to R.id.statusImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
