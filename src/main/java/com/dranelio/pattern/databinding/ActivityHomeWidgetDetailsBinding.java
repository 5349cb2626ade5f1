/*
 * Binds the activity_home_widget_details layout, whose root is a ConstraintLayout, into typed
 * fields. inflate builds the view tree and hands its root to bind. bind resolves each required
 * child by id and wraps the child under R.id.meterWidget in a ViewHomeWidgetMeterBinding. It then
 * either builds the instance or throws NullPointerException with the resource name of the first
 * absent id. mainContent is the root itself, not a separate child.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;

public final class ActivityHomeWidgetDetailsBinding implements ViewBinding {
  /**
   * Same object as mainContent; this is what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView dialogContainer;

  @NonNull
  public final Button dismissBtn;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView messageTextView;

  /**
   * A nested binding rather than a view: bind builds it from the child found under
   * R.id.meterWidget, and the meter's own views are reached through it.
   */
  @NonNull
  public final ViewHomeWidgetMeterBinding meterWidget;

  /**
   * Typed as a plain View, so bind assumes no narrower widget class for it.
   */
  @NonNull
  public final View selectorArrow;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FrameLayout widgetContainer;

  private ActivityHomeWidgetDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView dialogContainer, @NonNull Button dismissBtn,
      @NonNull ConstraintLayout mainContent, @NonNull TextView messageTextView,
      @NonNull ViewHomeWidgetMeterBinding meterWidget, @NonNull View selectorArrow,
      @NonNull TextView titleTextView, @NonNull FrameLayout widgetContainer) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.dismissBtn = dismissBtn;
    this.mainContent = mainContent;
    this.messageTextView = messageTextView;
    this.meterWidget = meterWidget;
    this.selectorArrow = selectorArrow;
    this.titleTextView = titleTextView;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeWidgetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the root detached and without container-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeWidgetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent only informs the root's layout parameters,
    // and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_home_widget_details, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeWidgetDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id changes before every lookup. If dialogContainer and dismissBtn exist but
      // messageTextView does not, id holds R.id.messageTextView when the block is left.
      id = R.id.dialogContainer;
      MaterialCardView dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dismissBtn;
      Button dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      // The root is used directly as mainContent; this cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.meterWidget;
      // Fetched as a generic View first. Only after the null check is it passed to
      // ViewHomeWidgetMeterBinding.bind, so that call always receives an existing view.
      View meterWidget = ViewBindings.findChildViewById(rootView, id);
      if (meterWidget == null) {
        break missingId;
      }
      ViewHomeWidgetMeterBinding binding_meterWidget = ViewHomeWidgetMeterBinding.bind(meterWidget);

      id = R.id.selectorArrow;
      View selectorArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectorArrow == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.widgetContainer;
      FrameLayout widgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      // The constructor receives the nested binding, not the raw meter view found above.
      return new ActivityHomeWidgetDetailsBinding((ConstraintLayout) rootView, dialogContainer,
          dismissBtn, mainContent, messageTextView, binding_meterWidget, selectorArrow,
          titleTextView, widgetContainer);
    }
    // Resolves the last assigned id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
