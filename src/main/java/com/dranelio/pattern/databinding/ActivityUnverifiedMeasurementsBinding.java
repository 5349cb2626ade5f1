/*
 * Binds the unverified-measurements layout: a RecyclerView of rows and a save button under a
 * RelativeLayout root. The inflate overloads create the view tree and delegate to bind. bind finds
 * both children by id or throws naming the missing one, so a returned binding always has both
 * fields set.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityUnverifiedMeasurementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the RecyclerView itself is bound; its adapter and row views are not set up by this class.
   */
  @NonNull
  public final RecyclerView rowList;

  @NonNull
  public final Button saveBtn;

  private ActivityUnverifiedMeasurementsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rowList, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.rowList = rowList;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnverifiedMeasurementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnverifiedMeasurementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unverified_measurements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnverifiedMeasurementsBinding bind(@NonNull View rootView) {
    int id;
    // If rowList is found but saveBtn is not, id has moved on to R.id.saveBtn when the break runs,
    // so the message names saveBtn.
    missingId: {
      id = R.id.rowList;
      RecyclerView rowList = ViewBindings.findChildViewById(rootView, id);
      if (rowList == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      return new ActivityUnverifiedMeasurementsBinding((RelativeLayout) rootView, rowList, saveBtn);
    }
    // Runs only after a break out of the block; the success path returns from inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
