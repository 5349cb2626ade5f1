/*
 * Binds the full home header layout. inflate builds the tree from R.layout.view_home_header and
 * passes its root to bind, which looks up six required children by ID under a ConstraintLayout
 * root and stores them in final public fields. The lookups run in a fixed order and stop at the
 * first missing child. The resulting NullPointerException names only that earliest missing ID,
 * even when several are absent.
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
import com.dranelio.pattern.view.home.DateSelector;
import com.dranelio.pattern.view.home.PlanPhaseSelector;

public final class ViewHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentDay;

  @NonNull
  public final TextView currentPhase;

  @NonNull
  public final DateSelector daySelector;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final PlanPhaseSelector planPhaseSelector;

  @NonNull
  public final FrameLayout widgetContainer;

  private ViewHomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView currentDay,
      @NonNull TextView currentPhase, @NonNull DateSelector daySelector,
      @NonNull View headerSeparator, @NonNull PlanPhaseSelector planPhaseSelector,
      @NonNull FrameLayout widgetContainer) {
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
  public static ViewHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout params from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit that
    // parent while leaving the view detached. The addView below then attaches it, and that step
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that came back
    // null. For example, if currentDay and currentPhase are found but daySelector is not, id
    // equals R.id.daySelector when the name lookup below runs.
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
      // If a view with this ID exists but is not a DateSelector, the cast throws
      // ClassCastException. Only a missing view reaches the NullPointerException path.
      DateSelector daySelector = (DateSelector) ViewBindings.findChildViewById(rootView, id);
      if (daySelector == null) {
        break missingId;
      }

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.planPhaseSelector;
      PlanPhaseSelector planPhaseSelector =
          (PlanPhaseSelector) ViewBindings.findChildViewById(rootView, id);
      if (planPhaseSelector == null) {
        break missingId;
      }

      id = R.id.widgetContainer;
      FrameLayout widgetContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root must be a ConstraintLayout or this
      // cast throws.
      return new ViewHomeHeaderBinding((ConstraintLayout) rootView, currentDay, currentPhase,
          daySelector, headerSeparator, planPhaseSelector, widgetContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
