/*
 * Binds the sleep-time layout, giving typed access to a next button, two text views and a frame
 * container under a RelativeLayout root. Callers either inflate the layout through one of the two
 * inflate overloads or pass an existing root to bind. Both paths end in bind, which returns a
 * fully populated binding or throws.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivitySleepTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView sleepTime;

  @NonNull
  public final FrameLayout surveyWebViewContainer;

  @NonNull
  public final TextView whenDidText;

  private ActivitySleepTimeBinding(@NonNull RelativeLayout rootView, @NonNull Button nextBtn,
      @NonNull TextView sleepTime, @NonNull FrameLayout surveyWebViewContainer,
      @NonNull TextView whenDidText) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.sleepTime = sleepTime;
    this.surveyWebViewContainer = surveyWebViewContainer;
    this.whenDidText = whenDidText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the only combination in which the
    // null parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sleep_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepTimeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as a single exit: any failed lookup jumps past the return to the shared
    // error path, with id still set to the view that was missing.
    missingId: {
      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.sleepTime;
      TextView sleepTime = ViewBindings.findChildViewById(rootView, id);
      if (sleepTime == null) {
        break missingId;
      }

      id = R.id.surveyWebViewContainer;
      FrameLayout surveyWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surveyWebViewContainer == null) {
        break missingId;
      }

      id = R.id.whenDidText;
      TextView whenDidText = ViewBindings.findChildViewById(rootView, id);
      if (whenDidText == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views, so every public field is set.
      return new ActivitySleepTimeBinding((RelativeLayout) rootView, nextBtn, sleepTime,
          surveyWebViewContainer, whenDidText);
    }
    // The resource name is looked up only on failure, so the success path pays nothing for
    // building the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
