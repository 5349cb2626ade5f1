/*
 * Binds the collapsed version of the home header. It uses the same six child IDs as the full
 * header, but types both selectors as HorizontalSelectorView. inflate builds the tree from
 * R.layout.view_home_header_collapsed and passes the root to bind. bind checks each child in order
 * and throws NullPointerException with the resource name of the first ID that is not found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.HorizontalSelectorView;

/**
 * Every field is final and set once in bind, so a binding keeps the views found at that moment. It
 * does not track later changes to the tree.
 */
public final class ViewHomeHeaderCollapsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentDay;

  @NonNull
  public final TextView currentPhase;

  @NonNull
  public final HorizontalSelectorView daySelector;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final HorizontalSelectorView planPhaseSelector;

  @NonNull
  public final FrameLayout widgetContainer;

  private ViewHomeHeaderCollapsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentDay, @NonNull TextView currentPhase,
      @NonNull HorizontalSelectorView daySelector, @NonNull View headerSeparator,
      @NonNull HorizontalSelectorView planPhaseSelector, @NonNull FrameLayout widgetContainer) {
    this.rootView = rootView;
    this.currentDay = currentDay;
    this.currentPhase = currentPhase;
    this.daySelector = daySelector;
    this.headerSeparator = headerSeparator;
    this.planPhaseSelector = planPhaseSelector;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the new root itself rather than
    // the parent. That returned root is what bind receives.
    View root = inflater.inflate(R.layout.view_home_header_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderCollapsedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. At that
    // point id holds the ID of the view that was not found.
    missingId: {
      id = R.id.currentDay;
      TextView currentDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentDay == null) {
        break missingId;
      }

      id = R.id.currentPhase;
      TextView currentPhase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentPhase == null) {
        break missingId;
      }

      id = R.id.daySelector;
      // Both selector lookups cast to HorizontalSelectorView. If the layout placed a different
      // view class under that ID, the cast throws ClassCastException instead of the missing-view
      // error.
      HorizontalSelectorView daySelector =
          (HorizontalSelectorView) ViewBindings.findChildViewById(rootView, id);
      if (daySelector == null) {
        break missingId;
      }

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.planPhaseSelector;
      HorizontalSelectorView planPhaseSelector =
          (HorizontalSelectorView) ViewBindings.findChildViewById(rootView, id);
      if (planPhaseSelector == null) {
        break missingId;
      }

      id = R.id.widgetContainer;
      FrameLayout widgetContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      // Only reached after all six children are found. The root must be a ConstraintLayout for
      // this cast to succeed.
      return new ViewHomeHeaderCollapsedBinding((ConstraintLayout) rootView, currentDay,
          currentPhase, daySelector, headerSeparator, planPhaseSelector, widgetContainer);
    }
    // At this point id is the ID of the first child in lookup order that was absent, and it
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
