/*
 * Binds the combined-chart card content: a CombinedChart, a LinearLayout info container, a
 * TextView pointer and a FlexboxLayout legend container, all under a ConstraintLayout root.
 * inflate creates the view tree and hands it to bind. bind looks up the four children in
 * declaration order and constructs the binding only when every one exists. The first absent child
 * ends the lookups and is reported by resource name in a NullPointerException.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.flexbox.FlexboxLayout;
import com.dranelio.pattern.R;

public final class ViewHistoryCardCombinedChartContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Chart widget from the MPAndroidChart library; callers set its data and styling through this
   * reference.
   */
  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView lastValuePointer;

  /**
   * FlexboxLayout wraps its children onto new lines when they do not fit, so legend entries added
   * here can flow across rows.
   */
  @NonNull
  public final FlexboxLayout toggleableLegendContainer;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private ViewHistoryCardCombinedChartContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CombinedChart chart, @NonNull LinearLayout infoContainer,
      @NonNull TextView lastValuePointer, @NonNull FlexboxLayout toggleableLegendContainer) {
    this.rootView = rootView;
    this.chart = chart;
    this.infoContainer = infoContainer;
    this.lastValuePointer = lastValuePointer;
    this.toggleableLegendContainer = toggleableLegendContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryCardCombinedChartContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryCardCombinedChartContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take layout parameters from it
    // without being added. The add happens below only on request, and then the parent must not be
    // null.
    View root = inflater.inflate(R.layout.view_history_card_combined_chart_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryCardCombinedChartContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chart;
      // findChildViewById searches below rootView and returns null instead of throwing when no
      // view has the id.
      CombinedChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.lastValuePointer;
      TextView lastValuePointer = ViewBindings.findChildViewById(rootView, id);
      if (lastValuePointer == null) {
        break missingId;
      }

      id = R.id.toggleableLegendContainer;
      FlexboxLayout toggleableLegendContainer = ViewBindings.findChildViewById(rootView, id);
      if (toggleableLegendContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new ViewHistoryCardCombinedChartContentBinding((ConstraintLayout) rootView, chart,
          infoContainer, lastValuePointer, toggleableLegendContainer);
    }
    // id here is whichever lookup broke out. For example, it is R.id.lastValuePointer when chart
    // and infoContainer were found but the pointer was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
