/*
 * Inflates the activity_my_account layout, or wraps an existing tree, and exposes eleven of its
 * views as final typed fields beside the private root. The path always runs inflate, an optional
 * attach, then bind. bind fetches the views one at a time in a fixed order and stops at the first
 * one it can't find by throwing with that view's resource name. A returned binding therefore has
 * every field filled, and getRoot hands back the same RelativeLayout that bind was given.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView birthDate;

  @NonNull
  public final LinearLayout chatAliasSetting;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView gender;

  @NonNull
  public final TextView groupLabel;

  @NonNull
  public final LinearLayout homeWidgetSetting;

  /**
   * Typed as the app's own NavView and required like the plain widgets, so a layout without it
   * fails bind.
   */
  @NonNull
  public final NavView navView;

  @NonNull
  public final TextView providerName;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final TextView userInfoLabel;

  @NonNull
  public final TextView userName;

  private ActivityMyAccountBinding(@NonNull RelativeLayout rootView, @NonNull TextView birthDate,
      @NonNull LinearLayout chatAliasSetting, @NonNull TextView email, @NonNull TextView gender,
      @NonNull TextView groupLabel, @NonNull LinearLayout homeWidgetSetting,
      @NonNull NavView navView, @NonNull TextView providerName, @NonNull TextView settingsLabel,
      @NonNull TextView userInfoLabel, @NonNull TextView userName) {
    this.rootView = rootView;
    this.birthDate = birthDate;
    this.chatAliasSetting = chatAliasSetting;
    this.email = email;
    this.gender = gender;
    this.groupLabel = groupLabel;
    this.homeWidgetSetting = homeWidgetSetting;
    this.navView = navView;
    this.providerName = providerName;
    this.settingsLabel = settingsLabel;
    this.userInfoLabel = userInfoLabel;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The RelativeLayout return type narrows ViewBinding's View, so callers can use
    // layout-specific methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from it without
    // adding the view. A true attachToParent with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.birthDate;
      // findChildViewById searches the views under rootView, not rootView itself, so an id carried
      // only by the root would count as missing.
      TextView birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.chatAliasSetting;
      LinearLayout chatAliasSetting = ViewBindings.findChildViewById(rootView, id);
      if (chatAliasSetting == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.groupLabel;
      TextView groupLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupLabel == null) {
        break missingId;
      }

      id = R.id.homeWidgetSetting;
      LinearLayout homeWidgetSetting = ViewBindings.findChildViewById(rootView, id);
      if (homeWidgetSetting == null) {
        break missingId;
      }

      id = R.id.navView;
      // The lookup is generic, so the NavView type is checked by the cast at this assignment. A
      // different view class under this id throws ClassCastException here instead of reaching the
      // null check.
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.providerName;
      TextView providerName = ViewBindings.findChildViewById(rootView, id);
      if (providerName == null) {
        break missingId;
      }

      id = R.id.settingsLabel;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      id = R.id.userInfoLabel;
      TextView userInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLabel == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field name,
      // so swapping two of the same-typed TextViews would still compile.
      return new ActivityMyAccountBinding((RelativeLayout) rootView, birthDate, chatAliasSetting,
          email, gender, groupLabel, homeWidgetSetting, navView, providerName, settingsLabel,
          userInfoLabel, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
