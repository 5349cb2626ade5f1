/*
 * Holds the nine child views of item_home_card and its MaterialCardView root, each found once by
 * id in bind and kept in a final field. Both inflate overloads inflate without attaching, add the
 * root to the parent if asked, and then call bind, so every entry point ends in the same lookups.
 * bind checks the views in a fixed order and stops at the first one missing.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import com.dranelio.pattern.R;

/**
 * Binding for item_home_card: a MaterialCardView root holding a regular home card. The card
 * content view is added to contentContainer by the adapter.
 */
public final class ItemHomeCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView accessoryIcon;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageButton dismissBtn;

  /**
   * fadedOverlay and statusDot are typed as plain View, so the layout may use any view class for
   * them.
   */
  @NonNull
  public final View fadedOverlay;

  @NonNull
  public final ImageView optionalMarker;

  @NonNull
  public final View statusDot;

  private ItemHomeCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView accessoryIcon,
      @NonNull ImageView cardIcon, @NonNull TextView cardSubtitle, @NonNull TextView cardTitle,
      @NonNull FrameLayout contentContainer, @NonNull ImageButton dismissBtn,
      @NonNull View fadedOverlay, @NonNull ImageView optionalMarker, @NonNull View statusDot) {
    this.rootView = rootView;
    this.accessoryIcon = accessoryIcon;
    this.cardIcon = cardIcon;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.contentContainer = contentContainer;
    this.dismissBtn = dismissBtn;
    this.fadedOverlay = fadedOverlay;
    this.optionalMarker = optionalMarker;
    this.statusDot = statusDot;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the card itself. Passing true would return the
    // parent instead, which is why the card is attached by hand.
    View root = inflater.inflate(R.layout.item_home_card, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCardBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, and only the first missing view is reported.
      // For example, if cardIcon and statusDot are both absent, the message names cardIcon.
      id = R.id.accessoryIcon;
      ImageView accessoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessoryIcon == null) {
        break missingId;
      }

      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardSubtitle;
      TextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dismissBtn;
      ImageButton dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.fadedOverlay;
      View fadedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fadedOverlay == null) {
        break missingId;
      }

      id = R.id.optionalMarker;
      ImageView optionalMarker = ViewBindings.findChildViewById(rootView, id);
      if (optionalMarker == null) {
        break missingId;
      }

      id = R.id.statusDot;
      View statusDot = ViewBindings.findChildViewById(rootView, id);
      if (statusDot == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a MaterialCardView,
      // and it is reached only after all nine children were found.
      return new ItemHomeCardBinding((MaterialCardView) rootView, accessoryIcon, cardIcon,
          cardSubtitle, cardTitle, contentContainer, dismissBtn, fadedOverlay, optionalMarker,
          statusDot);
    }
    // getResourceName gives the full package:type/name form, so the message names the exact
    // resource that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
