/*
 * Binds the item_chat layout, a RelativeLayout root, to an object holding three TextViews for the
 * chat fields and three profile views, one of which is a nested RelativeLayout. Both inflate
 * overloads end in bind. bind resolves all six ids under the root, throws naming the first one
 * missing, and otherwise returns a binding with no null fields.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ItemChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chatBadge;

  @NonNull
  public final TextView chatMessage;

  @NonNull
  public final TextView chatName;

  /**
   * A nested RelativeLayout found by id under the root; it is a different object from the root
   * even though both share a type.
   */
  @NonNull
  public final RelativeLayout profileContainer;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView profileInitials;

  private ItemChatBinding(@NonNull RelativeLayout rootView, @NonNull TextView chatBadge,
      @NonNull TextView chatMessage, @NonNull TextView chatName,
      @NonNull RelativeLayout profileContainer, @NonNull ImageView profileIcon,
      @NonNull TextView profileInitials) {
    this.rootView = rootView;
    this.chatBadge = chatBadge;
    this.chatMessage = chatMessage;
    this.chatName = chatName;
    this.profileContainer = profileContainer;
    this.profileIcon = profileIcon;
    this.profileInitials = profileInitials;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: nothing supplies LayoutParams for the root and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned and passed to bind;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups go in alphabetical id order, so with chatBadge and profileIcon both absent, the
      // exception names chatBadge.
      id = R.id.chatBadge;
      TextView chatBadge = ViewBindings.findChildViewById(rootView, id);
      if (chatBadge == null) {
        break missingId;
      }

      id = R.id.chatMessage;
      TextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      id = R.id.chatName;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      RelativeLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      // profileIcon and profileInitials are searched from the root, not from profileContainer, so
      // they are found wherever they sit beneath the root.
      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.profileInitials;
      TextView profileInitials = ViewBindings.findChildViewById(rootView, id);
      if (profileInitials == null) {
        break missingId;
      }

      // The root cast runs after all six lookups, so a non-RelativeLayout root yields
      // ClassCastException only when no child is missing.
      return new ItemChatBinding((RelativeLayout) rootView, chatBadge, chatMessage, chatName,
          profileContainer, profileIcon, profileInitials);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking chatName yields a
    // message ending in com.dranelio.pattern:id/chatName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
