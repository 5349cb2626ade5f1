/*
 * Connects the security layout, rooted in a RelativeLayout, to typed fields: the biometric
 * container and switch, the nav view, and text views for creating, changing and removing a pin
 * code and for biometric use. Both inflate overloads feed the inflated root into bind. bind
 * resolves the seven ids one after another and returns the holder only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivitySecurityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout biometricContainer;

  /**
   * Typed as android.widget.Switch, so a layout placing a switch class that does not extend it
   * under this id fails the cast in bind.
   */
  @NonNull
  public final Switch biometricSwitch;

  @NonNull
  public final TextView changePinCodeTextView;

  @NonNull
  public final TextView createPinCodeTextView;

  /**
   * NavView comes from the project's view package; the plan binding holds the same type under the
   * same id.
   */
  @NonNull
  public final NavView navView;

  @NonNull
  public final TextView removePinCodeTextView;

  @NonNull
  public final TextView useBiometricTextView;

  private ActivitySecurityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout biometricContainer, @NonNull Switch biometricSwitch,
      @NonNull TextView changePinCodeTextView, @NonNull TextView createPinCodeTextView,
      @NonNull NavView navView, @NonNull TextView removePinCodeTextView,
      @NonNull TextView useBiometricTextView) {
    this.rootView = rootView;
    this.biometricContainer = biometricContainer;
    this.biometricSwitch = biometricSwitch;
    this.changePinCodeTextView = changePinCodeTextView;
    this.createPinCodeTextView = createPinCodeTextView;
    this.navView = navView;
    this.removePinCodeTextView = removePinCodeTextView;
    this.useBiometricTextView = useBiometricTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the root is attached afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical id order, biometricContainer first and useBiometricTextView
    // last, and the first null jumps past the return to the throw.
    missingId: {
      id = R.id.biometricContainer;
      LinearLayout biometricContainer = ViewBindings.findChildViewById(rootView, id);
      if (biometricContainer == null) {
        break missingId;
      }

      id = R.id.biometricSwitch;
      Switch biometricSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biometricSwitch == null) {
        break missingId;
      }

      id = R.id.changePinCodeTextView;
      TextView changePinCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (changePinCodeTextView == null) {
        break missingId;
      }

      id = R.id.createPinCodeTextView;
      TextView createPinCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (createPinCodeTextView == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.removePinCodeTextView;
      TextView removePinCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (removePinCodeTextView == null) {
        break missingId;
      }

      id = R.id.useBiometricTextView;
      TextView useBiometricTextView = ViewBindings.findChildViewById(rootView, id);
      if (useBiometricTextView == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout; a view from a different layout throws
      // ClassCastException here only after all seven ids were found.
      return new ActivitySecurityBinding((RelativeLayout) rootView, biometricContainer,
          biometricSwitch, changePinCodeTextView, createPinCodeTextView, navView,
          removePinCodeTextView, useBiometricTextView);
    }
    // If only navView is missing, the first four lookups succeed and the message ends with
    // id/navView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
