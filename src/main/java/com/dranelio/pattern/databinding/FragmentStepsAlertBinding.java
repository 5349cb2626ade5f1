/*
 * Binds the fragment_steps_alert layout to an object holding nine views: eight children found by
 * id, plus containerView, which is the LinearLayout root itself. inflate passes the newly inflated
 * root to bind. bind looks up each required child, throws with the first absent id, and builds the
 * binding only when all of them are found. Because containerView and the private rootView are the
 * same object, getRoot() and containerView return the same LinearLayout.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentStepsAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView completionTextView;

  /**
   * Same reference as the value of getRoot(); bind never searches for it among the children.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final TextView lastUpdateView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView stepsDescriptionView;

  @NonNull
  public final ProgressBar stepsProgressView;

  @NonNull
  public final TextView titleView;

  private FragmentStepsAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView completionTextView, @NonNull LinearLayout containerView,
      @NonNull TextView errorView, @NonNull TextView lastUpdateView,
      @NonNull ProgressBar loadingBar, @NonNull Button okBtn,
      @NonNull TextView stepsDescriptionView, @NonNull ProgressBar stepsProgressView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.completionTextView = completionTextView;
    this.containerView = containerView;
    this.errorView = errorView;
    this.lastUpdateView = lastUpdateView;
    this.loadingBar = loadingBar;
    this.okBtn = okBtn;
    this.stepsDescriptionView = stepsDescriptionView;
    this.stepsProgressView = stepsProgressView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepsAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepsAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the layout root itself for bind; a
    // given parent only shapes the root's LayoutParams, and attachToParent true requires that
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_steps_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepsAlertBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so with both errorView and okBtn missing, the
      // exception names errorView.
      id = R.id.completionTextView;
      TextView completionTextView = ViewBindings.findChildViewById(rootView, id);
      if (completionTextView == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast directly rather than searched for, with no
      // null check and no id recorded. Because this cast comes before the remaining lookups, a
      // non-LinearLayout root throws ClassCastException even when later children are also missing.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.lastUpdateView;
      TextView lastUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateView == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.stepsDescriptionView;
      TextView stepsDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (stepsDescriptionView == null) {
        break missingId;
      }

      id = R.id.stepsProgressView;
      ProgressBar stepsProgressView = ViewBindings.findChildViewById(rootView, id);
      if (stepsProgressView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is passed twice, once for the private rootView and once for the public
      // containerView field.
      return new FragmentStepsAlertBinding((LinearLayout) rootView, completionTextView,
          containerView, errorView, lastUpdateView, loadingBar, okBtn, stepsDescriptionView,
          stepsProgressView, titleView);
    }
    // Example: a layout without okBtn produces Missing required view with ID:
    // com.dranelio.pattern:id/okBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
