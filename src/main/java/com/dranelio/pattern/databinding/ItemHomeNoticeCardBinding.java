/*
 * Holds the views of item_home_notice_card: the card root, its icon and its title. bind looks the
 * two children up by id and fails at the first one absent. Both inflate overloads end in bind.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import com.dranelio.pattern.R;

/**
 * Binding for item_home_notice_card. cardView is the root itself, bound by a cast rather than a
 * lookup.
 */
public final class ItemHomeNoticeCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final MaterialCardView cardView;

  private ItemHomeNoticeCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView cardIcon,
      @NonNull TextView cardTitle, @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeNoticeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeNoticeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated detached and then attached by hand, so root here is the card, not the
    // parent.
    View root = inflater.inflate(R.layout.item_home_notice_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeNoticeCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked before the title, so when both are missing the message names cardIcon.
      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // No lookup is needed because the card is the root. A root of another class throws
      // ClassCastException here instead of the missing-view error.
      MaterialCardView cardView = (MaterialCardView) rootView;

      return new ItemHomeNoticeCardBinding((MaterialCardView) rootView, cardIcon, cardTitle,
          cardView);
    }
    // Reached only after a break, when id holds the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
