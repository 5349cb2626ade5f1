/*
 * Binds the activity_medical_record_registration layout, exposing its root RelativeLayout, a
 * FrameLayout container and a WebView as typed fields. inflate creates the views and passes the
 * root to bind. bind finds both children by id and throws a NullPointerException naming the first
 * missing one instead of returning a partial binding.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityMedicalRecordRegistrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout surveyWebViewContainer;

  @NonNull
  public final WebView webview;

  private ActivityMedicalRecordRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout surveyWebViewContainer, @NonNull WebView webview) {
    this.rootView = rootView;
    this.surveyWebViewContainer = surveyWebViewContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedicalRecordRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedicalRecordRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_medical_record_registration, parent, false);
    // The view is attached only after inflating, so passing attachToParent as true needs a
    // non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedicalRecordRegistrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The container is looked up first, so when both views are absent the exception names
      // surveyWebViewContainer.
      id = R.id.surveyWebViewContainer;
      FrameLayout surveyWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surveyWebViewContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only once both lookups succeed; the root is cast, so a root that is not a
      // RelativeLayout throws ClassCastException.
      return new ActivityMedicalRecordRegistrationBinding((RelativeLayout) rootView,
          surveyWebViewContainer, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
