/*
 * Binds the sleep-confirmation layout: two buttons, three text views, an icon and a frame
 * container, all required. inflate creates the view tree from the layout resource and hands it to
 * bind. bind resolves every child by id in a fixed order, then either returns a binding holding
 * all seven or throws naming the first absent id. The fields are final, so a binding always
 * reflects the one view tree it was built from.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivitySleepConfirmationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button recalculateBtn;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView sleepDetailText;

  @NonNull
  public final TextView sleepDuration;

  @NonNull
  public final ImageView sleepIcon;

  @NonNull
  public final TextView sleepText;

  /**
   * Bound as a plain FrameLayout; any child views placed in it are not reached through this
   * binding.
   */
  @NonNull
  public final FrameLayout surveyWebViewContainer;

  private ActivitySleepConfirmationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button recalculateBtn, @NonNull Button saveBtn,
      @NonNull TextView sleepDetailText, @NonNull TextView sleepDuration,
      @NonNull ImageView sleepIcon, @NonNull TextView sleepText,
      @NonNull FrameLayout surveyWebViewContainer) {
    this.rootView = rootView;
    this.recalculateBtn = recalculateBtn;
    this.saveBtn = saveBtn;
    this.sleepDetailText = sleepDetailText;
    this.sleepDuration = sleepDuration;
    this.sleepIcon = sleepIcon;
    this.sleepText = sleepText;
    this.surveyWebViewContainer = surveyWebViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps inflation and attachment as two
    // steps; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sleep_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // If, say, sleepDuration is missing, the first three lookups succeed, id holds
    // R.id.sleepDuration at the break, and the message after the block names that id.
    missingId: {
      id = R.id.recalculateBtn;
      Button recalculateBtn = ViewBindings.findChildViewById(rootView, id);
      if (recalculateBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.sleepDetailText;
      TextView sleepDetailText = ViewBindings.findChildViewById(rootView, id);
      if (sleepDetailText == null) {
        break missingId;
      }

      id = R.id.sleepDuration;
      TextView sleepDuration = ViewBindings.findChildViewById(rootView, id);
      if (sleepDuration == null) {
        break missingId;
      }

      id = R.id.sleepIcon;
      ImageView sleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepIcon == null) {
        break missingId;
      }

      id = R.id.sleepText;
      TextView sleepText = ViewBindings.findChildViewById(rootView, id);
      if (sleepText == null) {
        break missingId;
      }

      id = R.id.surveyWebViewContainer;
      FrameLayout surveyWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surveyWebViewContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type makes this
      // throw ClassCastException.
      return new ActivitySleepConfirmationBinding((RelativeLayout) rootView, recalculateBtn, saveBtn,
          sleepDetailText, sleepDuration, sleepIcon, sleepText, surveyWebViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
