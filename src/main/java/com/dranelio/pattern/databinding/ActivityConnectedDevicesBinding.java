/*
 * Binds the activity_connected_devices layout: a RelativeLayout root with a RecyclerView list and
 * a NavView. The inflate overloads create the view tree and pass its root to bind. bind looks up
 * the list, then the NavView, and returns the binding only when both are found; otherwise it
 * throws an exception naming the first missing id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityConnectedDevicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView connectedDevicesList;

  @NonNull
  public final NavView navView;

  private ActivityConnectedDevicesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView connectedDevicesList, @NonNull NavView navView) {
    this.rootView = rootView;
    this.connectedDevicesList = connectedDevicesList;
    this.navView = navView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root. The parent is used just for
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connected_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectedDevicesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, list first, so the reported id is deterministic when several
    // views are absent.
    missingId: {
      id = R.id.connectedDevicesList;
      RecyclerView connectedDevicesList = ViewBindings.findChildViewById(rootView, id);
      if (connectedDevicesList == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new ActivityConnectedDevicesBinding((RelativeLayout) rootView, connectedDevicesList,
          navView);
    }
    // Runs only after a break, with id holding the value that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
