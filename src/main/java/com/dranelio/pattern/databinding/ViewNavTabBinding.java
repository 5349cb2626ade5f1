/*
 * Binds one navigation tab: a RelativeLayout root with two required TextViews, navItem and
 * navItemBadge. inflate builds a tab from R.layout.view_nav_tab and passes its root to bind.
 * ViewNavBinding.bind also calls this bind on each of the five tab views already inside the nav
 * layout.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewNavTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView navItem;

  @NonNull
  public final TextView navItemBadge;

  private ViewNavTabBinding(@NonNull RelativeLayout rootView, @NonNull TextView navItem,
      @NonNull TextView navItemBadge) {
    this.rootView = rootView;
    this.navItem = navItem;
    this.navItemBadge = navItemBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the tab root, and that root is what bind
    // receives. The parent is used only for layout params.
    View root = inflater.inflate(R.layout.view_nav_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavTabBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // navItem is checked before navItemBadge. If both are missing, the message names navItem.
    missingId: {
      id = R.id.navItem;
      TextView navItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.navItemBadge;
      TextView navItemBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navItemBadge == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. When ViewNavBinding passes in a tab view of another
      // class, this cast throws ClassCastException.
      return new ViewNavTabBinding((RelativeLayout) rootView, navItem, navItemBadge);
    }
    // This line resolves the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
