/*
 * Binds the activity_chat_list layout to typed fields: a RecyclerView, a NavView, a fragment
 * container, a SwipeRefreshLayout, a TextView, and the root RelativeLayout, which is exposed
 * twice. Both inflate overloads end in bind. bind looks up each child by id in a fixed order, then
 * either builds the binding or throws an exception naming the first id it could not find. The
 * object holds these view references and no other state.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityChatListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView chatList;

  /**
   * Same object as the root view: bind casts the root itself rather than looking up a child, so
   * content and getRoot() return one instance.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final NavView navView;

  @NonNull
  public final FragmentContainerView planHeaderFragment;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView shareInfo;

  private ActivityChatListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView chatList,
      @NonNull RelativeLayout content, @NonNull NavView navView,
      @NonNull FragmentContainerView planHeaderFragment,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView shareInfo) {
    this.rootView = rootView;
    this.chatList = chatList;
    this.content = content;
    this.navView = navView;
    this.planHeaderFragment = planHeaderFragment;
    this.refreshLayout = refreshLayout;
    this.shareInfo = shareInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so bind gets the inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_chat_list, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view's id and skips every later lookup.
    missingId: {
      id = R.id.chatList;
      RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      // Throws ClassCastException before any further lookup if the root is not a RelativeLayout.
      RelativeLayout content = (RelativeLayout) rootView;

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

      id = R.id.shareInfo;
      TextView shareInfo = ViewBindings.findChildViewById(rootView, id);
      if (shareInfo == null) {
        break missingId;
      }

      return new ActivityChatListBinding((RelativeLayout) rootView, chatList, content, navView,
          planHeaderFragment, refreshLayout, shareInfo);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. The
    // failure surfaces as a NullPointerException, not as a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
