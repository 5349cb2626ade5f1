/*
 * Binds the meter home widget. The root is a MeterHomeWidgetView with two required children: a
 * HorizontalLogoImageView named logoView and a MeterContainerFrameLayout named meterContainer.
 * inflate builds the tree from R.layout.view_home_widget_meter and hands the root to bind. bind
 * checks the two children in order, and a missing one throws NullPointerException naming its ID.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.HorizontalLogoImageView;
import com.dranelio.pattern.view.widget.MeterContainerFrameLayout;
import com.dranelio.pattern.view.widget.MeterHomeWidgetView;

public final class ViewHomeWidgetMeterBinding implements ViewBinding {
  @NonNull
  private final MeterHomeWidgetView rootView;

  @NonNull
  public final HorizontalLogoImageView logoView;

  @NonNull
  public final MeterContainerFrameLayout meterContainer;

  private ViewHomeWidgetMeterBinding(@NonNull MeterHomeWidgetView rootView,
      @NonNull HorizontalLogoImageView logoView,
      @NonNull MeterContainerFrameLayout meterContainer) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.meterContainer = meterContainer;
  }

  @Override
  @NonNull
  public MeterHomeWidgetView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeWidgetMeterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created detached and with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeWidgetMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always returns the new root here, since attachToRoot is false. Attaching
    // happens only in the addView call that follows.
    View root = inflater.inflate(R.layout.view_home_widget_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeWidgetMeterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // logoView is checked before meterContainer. If both are missing, the message names logoView,
    // and meterContainer is never looked up.
    missingId: {
      id = R.id.logoView;
      HorizontalLogoImageView logoView =
          (HorizontalLogoImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.meterContainer;
      // If this ID exists but its view is not a MeterContainerFrameLayout, the cast throws
      // ClassCastException rather than taking the missing-ID path.
      MeterContainerFrameLayout meterContainer =
          (MeterContainerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (meterContainer == null) {
        break missingId;
      }

      // Reached only when both children are present. The root must be a MeterHomeWidgetView for
      // this cast to hold.
      return new ViewHomeWidgetMeterBinding((MeterHomeWidgetView) rootView, logoView,
          meterContainer);
    }
    // Here id is the ID of whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
