/*
 * Holds final references to a RelativeLayout root, a text view and a button. inflate hands the new
 * root to bind, which looks up both children by id and throws a NullPointerException naming the
 * first one that is missing.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityMissionConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView missionLabel;

  @NonNull
  public final Button okBtn;

  private ActivityMissionConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView missionLabel, @NonNull Button okBtn) {
    this.rootView = rootView;
    this.missionLabel = missionLabel;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissionConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the layout root rather than the parent. The manual addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mission_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissionConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw with id still set. If only okBtn is absent, missionLabel
    // has resolved, and the message names okBtn.
    missingId: {
      id = R.id.missionLabel;
      TextView missionLabel = ViewBindings.findChildViewById(rootView, id);
      if (missionLabel == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout. Any other type throws
      // ClassCastException here.
      return new ActivityMissionConfirmBinding((RelativeLayout) rootView, missionLabel, okBtn);
    }
    // Reached only through a break. It converts the failed id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
