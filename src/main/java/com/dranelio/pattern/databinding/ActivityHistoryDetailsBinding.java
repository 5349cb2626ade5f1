/*
 * Inflates the activity_history_details layout and binds its RelativeLayout root plus a
 * RecyclerView, FrameLayout, NavView and SwipeRefreshLayout found under it. The content field is
 * not looked up by id: bind casts the root itself into it, so content and getRoot() return the
 * same object. inflate calls bind after building the tree, and bind throws if any of the four
 * looked-up ids is absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityHistoryDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; it is set from the cast of the root in bind, so it cannot be missing.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final NavView navView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityHistoryDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull RecyclerView historyList,
      @NonNull FrameLayout mainContent, @NonNull NavView navView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.content = content;
    this.historyList = historyList;
    this.mainContent = mainContent;
    this.navView = navView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_history_details, parent, false);
    // attachToParent true requires a non-null parent, since the root is added by hand after
    // inflating detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    RelativeLayout content = (RelativeLayout) rootView;

    // The root cast above runs before any lookup, so a wrong root type fails with
    // ClassCastException before any missing child is reported.
    int id;
    missingId: {
      id = R.id.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.mainContent;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ActivityHistoryDetailsBinding((RelativeLayout) rootView, content, historyList,
          mainContent, navView, refreshLayout);
    }
    // For example, with historyList, mainContent and navView present but refreshLayout absent, id
    // ends at R.id.refreshLayout and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
