/*
 * Inflates the activity_contact_details layout, whose root is a NestedScrollView, and exposes six
 * of its children as typed fields: a RecyclerView, two TextViews, two Buttons and an ImageView.
 * inflate builds the view tree and hands it to bind. bind can also be called on a view tree
 * inflated elsewhere, and it returns a binding only after every child id resolves.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityContactDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView contactInfoList;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactSubtitle;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button resendInviteBtn;

  private ActivityContactDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView contactInfoList, @NonNull TextView contactName,
      @NonNull TextView contactSubtitle, @NonNull Button deleteBtn, @NonNull ImageView imageView,
      @NonNull Button resendInviteBtn) {
    this.rootView = rootView;
    this.contactInfoList = contactInfoList;
    this.contactName = contactName;
    this.contactSubtitle = contactSubtitle;
    this.deleteBtn = deleteBtn;
    this.imageView = imageView;
    this.resendInviteBtn = resendInviteBtn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to be read against, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_details, parent, false);
    // Attaching is done by hand after inflating with attachToRoot false, so a null parent with
    // attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.contactInfoList;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails with ClassCastException at this assignment rather than reaching the null check.
      RecyclerView contactInfoList = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoList == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactSubtitle;
      TextView contactSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (contactSubtitle == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.resendInviteBtn;
      Button resendInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (resendInviteBtn == null) {
        break missingId;
      }

      return new ActivityContactDetailsBinding((NestedScrollView) rootView, contactInfoList,
          contactName, contactSubtitle, deleteBtn, imageView, resendInviteBtn);
    }
    // The order of lookups decides what is reported: with both deleteBtn and imageView missing,
    // the break at deleteBtn comes first, so only deleteBtn's resource name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
