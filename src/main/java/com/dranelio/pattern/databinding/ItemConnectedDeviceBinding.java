/*
 * Binds a connected device row: a RelativeLayout root holding a battery icon, a LinearLayout of
 * device icons, local and remote device images, and two TextViews for the device and service
 * names. Both inflate overloads funnel into bind, which checks the six children in field order and
 * returns a holder only when all exist. The holder keeps no state beyond these final references,
 * so it stays valid as long as its views do.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * A ViewBinding creator for {@link R.layout#item_connected_device}.
 */
public final class ItemConnectedDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * batteryIcon and the other public fields are final, so callers update the views they point to,
   * not the references.
   */
  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final LinearLayout deviceIconLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceServiceName;

  @NonNull
  public final ImageView localDeviceIcon;

  @NonNull
  public final ImageView remoteDeviceIcon;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null.
   */
  private ItemConnectedDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView batteryIcon, @NonNull LinearLayout deviceIconLayout,
      @NonNull TextView deviceName, @NonNull TextView deviceServiceName,
      @NonNull ImageView localDeviceIcon, @NonNull ImageView remoteDeviceIcon) {
    this.rootView = rootView;
    this.batteryIcon = batteryIcon;
    this.deviceIconLayout = deviceIconLayout;
    this.deviceName = deviceName;
    this.deviceServiceName = deviceServiceName;
    this.localDeviceIcon = localDeviceIcon;
    this.remoteDeviceIcon = remoteDeviceIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent to resolve layout params but never attaches there. The addView
    // below does that, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_connected_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectedDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run batteryIcon, deviceIconLayout, deviceName, deviceServiceName, localDeviceIcon,
      // then remoteDeviceIcon. If the last two are both missing, only localDeviceIcon appears in
      // the exception.
      id = R.id.batteryIcon;
      ImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.deviceIconLayout;
      LinearLayout deviceIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconLayout == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceServiceName;
      TextView deviceServiceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceServiceName == null) {
        break missingId;
      }

      id = R.id.localDeviceIcon;
      ImageView localDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (localDeviceIcon == null) {
        break missingId;
      }

      id = R.id.remoteDeviceIcon;
      ImageView remoteDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (remoteDeviceIcon == null) {
        break missingId;
      }

      // All six views were found; the RelativeLayout cast throws ClassCastException if the root is
      // another type.
      return new ItemConnectedDeviceBinding((RelativeLayout) rootView, batteryIcon, deviceIconLayout,
          deviceName, deviceServiceName, localDeviceIcon, remoteDeviceIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
