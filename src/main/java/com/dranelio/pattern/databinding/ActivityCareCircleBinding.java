/*
 * Inflates the activity_care_circle layout and keeps typed references to its RelativeLayout root,
 * its contactList RecyclerView and its navView. Both inflate overloads end in bind, which looks up
 * each child by id and builds the binding only when all of them are present.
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

public final class ActivityCareCircleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final NavView navView;

  private ActivityCareCircleBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView contactList, @NonNull NavView navView) {
    this.rootView = rootView;
    this.contactList = contactList;
    this.navView = navView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching: parent only supplies layout params for the new
    // root, and addView below does the attach, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_care_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareCircleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.contactList;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast happens after the lookups, so a root that is not a RelativeLayout fails here with
      // ClassCastException.
      return new ActivityCareCircleBinding((RelativeLayout) rootView, contactList, navView);
    }
    // Reached only through a break; for example, contactList found but navView missing leaves id
    // at R.id.navView, whose resource name then goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
