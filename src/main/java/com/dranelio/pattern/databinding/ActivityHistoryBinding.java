/*
 * Binds the activity_history layout: a RelativeLayout root, exposed again as content, with a
 * history RecyclerView, a FrameLayout, a NavView, a fragment container and a SwipeRefreshLayout.
 * The inflate overloads inflate the layout and delegate to bind. bind casts the root first, then
 * resolves the five children in declaration order. It returns the binding only when all are found;
 * otherwise it throws an exception naming the first missing id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same instance as the root view, obtained by a cast and not by an id lookup.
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
  public final FragmentContainerView planHeaderFragment;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ActivityHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull RecyclerView historyList,
      @NonNull FrameLayout mainContent, @NonNull NavView navView,
      @NonNull FragmentContainerView planHeaderFragment,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.content = content;
    this.historyList = historyList;
    this.mainContent = mainContent;
    this.navView = navView;
    this.planHeaderFragment = planHeaderFragment;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens by hand below, and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any id is checked. It needs no id, since it cannot trigger a
      // break.
      RelativeLayout content = (RelativeLayout) rootView;

      // From here on, each id is stored before its search. If historyList is found but mainContent
      // is not, the message names mainContent and the remaining three lookups are skipped.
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

      id = R.id.planHeaderFragment;
      FragmentContainerView planHeaderFragment = ViewBindings.findChildViewById(rootView, id);
      if (planHeaderFragment == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as content.
      return new ActivityHistoryBinding((RelativeLayout) rootView, content, historyList, mainContent,
          navView, planHeaderFragment, refreshLayout);
    }
    // Reached only through a break. getResourceName turns the failing id into a readable name for
    // the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
