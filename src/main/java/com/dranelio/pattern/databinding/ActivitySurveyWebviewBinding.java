/*
 * Binds the survey web-view layout, whose root FrameLayout is itself the surveyWebViewContainer
 * field. bind needs no id lookups, so it fails only on a null root or a root that is not a
 * FrameLayout.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;

public final class ActivitySurveyWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as getRoot(): bind casts the root once for each field and stores both references.
   */
  @NonNull
  public final FrameLayout surveyWebViewContainer;

  private ActivitySurveyWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout surveyWebViewContainer) {
    this.rootView = rootView;
    this.surveyWebViewContainer = surveyWebViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_survey_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyWebviewBinding bind(@NonNull View rootView) {
    // Guards null input with a named NullPointerException, since there is no lookup step that
    // would report a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout surveyWebViewContainer = (FrameLayout) rootView;

    return new ActivitySurveyWebviewBinding((FrameLayout) rootView, surveyWebViewContainer);
  }
}
