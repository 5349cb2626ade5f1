/*
 * Binds the navigation bar. It holds an ad-hoc button, that button's decoration frame and five
 * tabs. Each tab view is wrapped in its own ViewNavTabBinding by calling that class's bind. Unlike
 * the other bindings in this package, inflate requires a parent, inflates into it and then binds
 * the parent, so getRoot returns the caller's container. A missing child at either level throws
 * NullPointerException naming the missing ID.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewNavBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or whatever view was passed to bind. It is kept as plain
   * View and never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton adHocButton;

  @NonNull
  public final FrameLayout adHocButtonDecoration;

  /**
   * Each tab field is a nested binding, so a tab's text views are reached as navTab1.navItem and
   * navTab1.navItemBadge, and likewise for the other four tabs.
   */
  @NonNull
  public final ViewNavTabBinding navTab1;

  @NonNull
  public final ViewNavTabBinding navTab2;

  @NonNull
  public final ViewNavTabBinding navTab3;

  @NonNull
  public final ViewNavTabBinding navTab4;

  @NonNull
  public final ViewNavTabBinding navTab5;

  private ViewNavBinding(@NonNull View rootView, @NonNull ImageButton adHocButton,
      @NonNull FrameLayout adHocButtonDecoration, @NonNull ViewNavTabBinding navTab1,
      @NonNull ViewNavTabBinding navTab2, @NonNull ViewNavTabBinding navTab3,
      @NonNull ViewNavTabBinding navTab4, @NonNull ViewNavTabBinding navTab5) {
    this.rootView = rootView;
    this.adHocButton = adHocButton;
    this.adHocButtonDecoration = adHocButtonDecoration;
    this.navTab1 = navTab1;
    this.navTab2 = navTab2;
    this.navTab3 = navTab3;
    this.navTab4 = navTab4;
    this.navTab5 = navTab5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ViewNavBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is not
    // kept, and the children are looked up under parent instead.
    inflater.inflate(R.layout.view_nav, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNavBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    missingId: {
      id = R.id.adHocButton;
      ImageButton adHocButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (adHocButton == null) {
        break missingId;
      }

      id = R.id.adHocButtonDecoration;
      FrameLayout adHocButtonDecoration =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adHocButtonDecoration == null) {
        break missingId;
      }

      id = R.id.navTab1;
      // Tab lookups keep the plain View type because the nested bind does the casting of the tab's
      // root and children.
      View navTab1 = ViewBindings.findChildViewById(rootView, id);
      if (navTab1 == null) {
        break missingId;
      }
      // The nested bind runs before the next tab is looked up. So if navTab1 lacks navItem or
      // navItemBadge, ViewNavTabBinding.bind throws with that inner ID before navTab2 through
      // navTab5 are checked.
      ViewNavTabBinding binding_navTab1 = ViewNavTabBinding.bind(navTab1);

      id = R.id.navTab2;
      View navTab2 = ViewBindings.findChildViewById(rootView, id);
      if (navTab2 == null) {
        break missingId;
      }
      ViewNavTabBinding binding_navTab2 = ViewNavTabBinding.bind(navTab2);

      id = R.id.navTab3;
      View navTab3 = ViewBindings.findChildViewById(rootView, id);
      if (navTab3 == null) {
        break missingId;
      }
      ViewNavTabBinding binding_navTab3 = ViewNavTabBinding.bind(navTab3);

      id = R.id.navTab4;
      View navTab4 = ViewBindings.findChildViewById(rootView, id);
      if (navTab4 == null) {
        break missingId;
      }
      ViewNavTabBinding binding_navTab4 = ViewNavTabBinding.bind(navTab4);

      id = R.id.navTab5;
      View navTab5 = ViewBindings.findChildViewById(rootView, id);
      if (navTab5 == null) {
        break missingId;
      }
      ViewNavTabBinding binding_navTab5 = ViewNavTabBinding.bind(navTab5);

      // rootView is passed through uncast, so any View that contains all seven IDs can serve as
      // the root.
      return new ViewNavBinding(rootView, adHocButton, adHocButtonDecoration, binding_navTab1,
          binding_navTab2, binding_navTab3, binding_navTab4, binding_navTab5);
    }
    // Only IDs looked up directly in this method reach this line. Failures inside a tab come from
    // the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
