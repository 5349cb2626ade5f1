/*
 * Binds the three-column card content: three value TextViews each with a detail TextView, an
 * ImageView, two Guidelines and a Barrier, all under a ConstraintLayout root. The inflate
 * overloads produce the view tree and delegate to bind, which finds the ten children in field
 * order and builds the binding only if every one exists. Guideline and Barrier are layout helpers
 * rather than drawn content, but bind still requires them. A layout without them fails binding
 * just as one missing a TextView would.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewHistoryCardThreeColumnContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier takes its position from the edge of the views the layout assigns to it, so it moves
   * as their content changes size.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final ImageView dataImage;

  @NonNull
  public final TextView firstData;

  @NonNull
  public final TextView firstDataDetail;

  /**
   * A Guideline is an invisible anchor; changing its position through the ConstraintLayout API
   * shifts every view constrained to it.
   */
  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final TextView secondData;

  @NonNull
  public final TextView secondDataDetail;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final TextView thirdData;

  @NonNull
  public final TextView thirdDataDetail;

  /**
   * Private; reached only from bind after all ten lookups have succeeded.
   */
  private ViewHistoryCardThreeColumnContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier contentBarrier, @NonNull ImageView dataImage, @NonNull TextView firstData,
      @NonNull TextView firstDataDetail, @NonNull Guideline firstGuideline,
      @NonNull TextView secondData, @NonNull TextView secondDataDetail,
      @NonNull Guideline secondGuideline, @NonNull TextView thirdData,
      @NonNull TextView thirdDataDetail) {
    this.rootView = rootView;
    this.contentBarrier = contentBarrier;
    this.dataImage = dataImage;
    this.firstData = firstData;
    this.firstDataDetail = firstDataDetail;
    this.firstGuideline = firstGuideline;
    this.secondData = secondData;
    this.secondDataDetail = secondDataDetail;
    this.secondGuideline = secondGuideline;
    this.thirdData = thirdData;
    this.thirdDataDetail = thirdDataDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryCardThreeColumnContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against the parent for layout parameters but never attached by the
   * inflater. It is added below only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ViewHistoryCardThreeColumnContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_history_card_three_column_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryCardThreeColumnContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run in the same order as the constructor parameters. The first null breaks out,
    // skipping both the remaining lookups and the return.
    missingId: {
      id = R.id.contentBarrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.dataImage;
      ImageView dataImage = ViewBindings.findChildViewById(rootView, id);
      if (dataImage == null) {
        break missingId;
      }

      id = R.id.firstData;
      TextView firstData = ViewBindings.findChildViewById(rootView, id);
      if (firstData == null) {
        break missingId;
      }

      id = R.id.firstDataDetail;
      TextView firstDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (firstDataDetail == null) {
        break missingId;
      }

      // Guidelines are looked up like any other child, so a missing guideline is reported by its
      // own id.
      id = R.id.firstGuideline;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.secondData;
      TextView secondData = ViewBindings.findChildViewById(rootView, id);
      if (secondData == null) {
        break missingId;
      }

      id = R.id.secondDataDetail;
      TextView secondDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (secondDataDetail == null) {
        break missingId;
      }

      id = R.id.secondGuideline;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.thirdData;
      TextView thirdData = ViewBindings.findChildViewById(rootView, id);
      if (thirdData == null) {
        break missingId;
      }

      id = R.id.thirdDataDetail;
      TextView thirdDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (thirdDataDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout.
      return new ViewHistoryCardThreeColumnContentBinding((ConstraintLayout) rootView,
          contentBarrier, dataImage, firstData, firstDataDetail, firstGuideline, secondData,
          secondDataDetail, secondGuideline, thirdData, thirdDataDetail);
    }
    // For example, with the first five views present and secondData absent, id is R.id.secondData
    // here. The message names that entry even if third-column views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
