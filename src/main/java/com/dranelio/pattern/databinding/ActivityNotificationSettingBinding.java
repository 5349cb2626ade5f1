/*
 * Inflates the activity_notification_setting layout and binds a description TextView, two Switch
 * widgets and a NavView beneath a RelativeLayout root. The inflate overloads funnel into bind,
 * which checks each id in turn. It builds the binding only when all four views exist and otherwise
 * throws with the missing view's resource name.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Uses android.widget.Switch, so the layout's view under this id must be that class or a
   * subclass.
   */
  @NonNull
  public final Switch enabledSwitch;

  @NonNull
  public final NavView navView;

  @NonNull
  public final Switch playSoundSwitch;

  private ActivityNotificationSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionText, @NonNull Switch enabledSwitch, @NonNull NavView navView,
      @NonNull Switch playSoundSwitch) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.enabledSwitch = enabledSwitch;
    this.navView = navView;
    this.playSoundSwitch = playSoundSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the add below is explicit. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.enabledSwitch;
      // A view under this id that is not an android.widget.Switch fails the generic lookup's cast
      // here with ClassCastException.
      Switch enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.playSoundSwitch;
      Switch playSoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (playSoundSwitch == null) {
        break missingId;
      }

      return new ActivityNotificationSettingBinding((RelativeLayout) rootView, descriptionText,
          enabledSwitch, navView, playSoundSwitch);
    }
    // Runs only after a break. It turns the id of the failed lookup, such as R.id.playSoundSwitch,
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
