/*
 * Binds the SMS-settings layout: an info text, a NavView and a Switch under a ConstraintLayout
 * root. The inflate overloads build the view tree and hand it to bind. bind looks up the three
 * children in order and throws on the first missing one, so a returned binding never has an unset
 * field.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivitySmsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final NavView navView;

  /**
   * Typed as android.widget.Switch, so the view with this id in the layout must be that class or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Switch settingSwitch;

  private ActivitySmsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView infoText, @NonNull NavView navView, @NonNull Switch settingSwitch) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.navView = navView;
    this.settingSwitch = settingSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added with addView when asked, so a null parent is allowed only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_sms_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Only one id variable is kept; whichever lookup breaks out leaves its id there for the error
    // message below.
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.settingSwitch;
      Switch settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      return new ActivitySmsSettingsBinding((ConstraintLayout) rootView, infoText, navView,
          settingSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
