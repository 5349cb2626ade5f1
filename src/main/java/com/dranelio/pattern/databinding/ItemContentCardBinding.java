/*
 * Binds a content card whose root is a MaterialCardView from the Material Components library. It
 * exposes a background RelativeLayout, a header LinearLayout, an icon, a title TextView, an arrow
 * ImageView and a FrameLayout container. The inflate overloads build the views and delegate to
 * bind, which searches for the six children in alphabetical field order and constructs the holder
 * only when all are present. Views later placed into contentCardContainer are not tracked here;
 * the binding holds only the references it found at bind time.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;

/**
 * A ViewBinding creator for {@link R.layout#item_content_card}.
 */
public final class ItemContentCardBinding implements ViewBinding {
  /**
   * getRoot returns this with its card type, so callers can use card-specific methods without
   * casting.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView contentCardArrowIcon;

  @NonNull
  public final RelativeLayout contentCardBackground;

  @NonNull
  public final FrameLayout contentCardContainer;

  @NonNull
  public final LinearLayout contentCardHeader;

  @NonNull
  public final ImageView contentCardIcon;

  @NonNull
  public final TextView contentCardTitle;

  private ItemContentCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView contentCardArrowIcon, @NonNull RelativeLayout contentCardBackground,
      @NonNull FrameLayout contentCardContainer, @NonNull LinearLayout contentCardHeader,
      @NonNull ImageView contentCardIcon, @NonNull TextView contentCardTitle) {
    this.rootView = rootView;
    this.contentCardArrowIcon = contentCardArrowIcon;
    this.contentCardBackground = contentCardBackground;
    this.contentCardContainer = contentCardContainer;
    this.contentCardHeader = contentCardHeader;
    this.contentCardIcon = contentCardIcon;
    this.contentCardTitle = contentCardTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs the root's layout params only; attaching is deferred to addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_content_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it naming the failed view. For
      // example, if contentCardHeader and every view checked after it are missing, the exception
      // reports contentCardHeader, the fourth check.
      id = R.id.contentCardArrowIcon;
      ImageView contentCardArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentCardArrowIcon == null) {
        break missingId;
      }

      id = R.id.contentCardBackground;
      RelativeLayout contentCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentCardBackground == null) {
        break missingId;
      }

      id = R.id.contentCardContainer;
      FrameLayout contentCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentCardContainer == null) {
        break missingId;
      }

      id = R.id.contentCardHeader;
      LinearLayout contentCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentCardHeader == null) {
        break missingId;
      }

      id = R.id.contentCardIcon;
      ImageView contentCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentCardIcon == null) {
        break missingId;
      }

      id = R.id.contentCardTitle;
      TextView contentCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentCardTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root that is not a MaterialCardView throws
      // ClassCastException here.
      return new ItemContentCardBinding((MaterialCardView) rootView, contentCardArrowIcon,
          contentCardBackground, contentCardContainer, contentCardHeader, contentCardIcon,
          contentCardTitle);
    }
    // Turns the failing id into its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
