/*
 * Holds final, typed references to the views of one layout whose RelativeLayout root also serves
 * as its own content field. The inflate methods create the tree and pass the root to bind. bind
 * looks up five children by id in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. Callers reach the top-level view through getRoot.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView actionContainer;

  /**
   * The same object as the private root, since both come from casting rootView in bind.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final Button logOutBtn;

  @NonNull
  public final RecyclerView meActionList;

  @NonNull
  public final NavView navView;

  @NonNull
  public final FragmentContainerView planHeaderFragment;

  private ActivityMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView actionContainer, @NonNull RelativeLayout content,
      @NonNull Button logOutBtn, @NonNull RecyclerView meActionList, @NonNull NavView navView,
      @NonNull FragmentContainerView planHeaderFragment) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.content = content;
    this.logOutBtn = logOutBtn;
    this.meActionList = meActionList;
    this.navView = navView;
    this.planHeaderFragment = planHeaderFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the layout root instead of the parent. With
    // attachToParent true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block with id holding the value just tried. If navView
    // is missing, the message names navView, and the earlier lookups have already resolved.
    missingId: {
      id = R.id.actionContainer;
      NestedScrollView actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // The root is cast, not searched for. id keeps its previous value here, but no break
      // follows, so the message is unaffected. A root of another type throws ClassCastException.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.logOutBtn;
      Button logOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logOutBtn == null) {
        break missingId;
      }

      id = R.id.meActionList;
      RecyclerView meActionList = ViewBindings.findChildViewById(rootView, id);
      if (meActionList == null) {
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

      // rootView is cast again for the private root field, so the root and content refer to the
      // same view.
      return new ActivityMoreBinding((RelativeLayout) rootView, actionContainer, content, logOutBtn,
          meActionList, navView, planHeaderFragment);
    }
    // Reached only through a break. The numeric id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
