/*
 * Wraps the Bluetooth scanning layout and exposes its RelativeLayout root, a device RecyclerView
 * and a NavView as typed fields. inflate creates the view tree and delegates to bind. bind
 * requires both children to be present before it constructs the object and otherwise throws naming
 * the missing one.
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

public final class ActivityBluetoothScanningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final NavView navView;

  private ActivityBluetoothScanningBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull NavView navView) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.navView = navView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller is responsible for adding getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflation, so the binding always wraps the layout root.
    // A true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_bluetooth_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothScanningBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up; for example, if deviceList is found but navView is not, the
    // exception names navView's resource.
    missingId: {
      id = R.id.deviceList;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another type throws ClassCastException.
      return new ActivityBluetoothScanningBinding((RelativeLayout) rootView, deviceList, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
