/*
 * Inflates the activity_registration_accept layout and binds its RelativeLayout root plus a
 * Button, a TextView and a HorizontalLogoImageView under it. Either inflate overload ends in bind,
 * which checks the three ids in a fixed order and only then builds the binding. A missing id ends
 * in NullPointerException with that id's resource name.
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
import com.dranelio.pattern.view.HorizontalLogoImageView;

public final class ActivityRegistrationAcceptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptInviteBtn;

  @NonNull
  public final TextView inviteInfo;

  @NonNull
  public final HorizontalLogoImageView logoView;

  private ActivityRegistrationAcceptBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptInviteBtn, @NonNull TextView inviteInfo,
      @NonNull HorizontalLogoImageView logoView) {
    this.rootView = rootView;
    this.acceptInviteBtn = acceptInviteBtn;
    this.inviteInfo = inviteInfo;
    this.logoView = logoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; attachToParent then
    // attaches by hand and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_registration_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationAcceptBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.acceptInviteBtn;
      Button acceptInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptInviteBtn == null) {
        break missingId;
      }

      id = R.id.inviteInfo;
      TextView inviteInfo = ViewBindings.findChildViewById(rootView, id);
      if (inviteInfo == null) {
        break missingId;
      }

      id = R.id.logoView;
      // The HorizontalLogoImageView type is enforced by this generic assignment; a view of another
      // class under this id would throw ClassCastException here.
      HorizontalLogoImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      return new ActivityRegistrationAcceptBinding((RelativeLayout) rootView, acceptInviteBtn,
          inviteInfo, logoView);
    }
    // For example, acceptInviteBtn and inviteInfo present but logoView absent leaves id at
    // R.id.logoView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
