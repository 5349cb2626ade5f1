package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * Unlike the other bindings, the root is not a view from this layout. It is the parent the layout
 * was inflated into, so getRoot returns that parent.
 */
public final class ItemHistoryDetailsRowBaseBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionArrow;

  @NonNull
  public final TextView badge;

  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView title;

  private ItemHistoryDetailsRowBaseBinding(@NonNull View rootView,
      @NonNull ImageView actionArrow, @NonNull TextView badge,
      @NonNull Barrier contentBarrier, @NonNull TextView detail, @NonNull ImageView infoIcon,
      @NonNull TextView infoText, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionArrow = actionArrow;
    this.badge = badge;
    this.contentBarrier = contentBarrier;
    this.detail = detail;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsRowBaseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added straight into it. There is no form
    // of this method without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Calling this twice on one
    // parent adds a second set of views with the same ids.
    inflater.inflate(R.layout.item_history_details_row_base, parent);
    // Binding parent, rather than an inflated root, is what lets the lookups below find the newly
    // added children.
    return bind(parent);
  }

  @NonNull
  public static ItemHistoryDetailsRowBaseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    // The first missing id in field order is the only one reported. The remaining lookups do not
    // run.
    missingId: {
      id = R.id.actionArrow;
      ImageView actionArrow = ViewBindings.findChildViewById(rootView, id);
      if (actionArrow == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.contentBarrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast here: rootView is kept as a plain View, whatever its class.
      return new ItemHistoryDetailsRowBaseBinding(rootView, actionArrow, badge, contentBarrier,
          detail, infoIcon, infoText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
