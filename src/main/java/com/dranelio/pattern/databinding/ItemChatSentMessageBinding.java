/*
 * Binds a sent chat message row with the same RelativeLayout root type and the same nine child ids
 * and field types as the received-message binding, differing only in the layout resource it
 * inflates. Creation runs through the inflate overloads into bind, which finds each child in order
 * and constructs the holder only when none is missing. Because the fields are public and final, a
 * caller can hold the binding and update the bubble, status, media and profile views directly.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * A ViewBinding creator for {@link R.layout#item_chat_sent_message}.
 */
public final class ItemChatSentMessageBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the interface's View return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chatBubbleContainer;

  @NonNull
  public final ImageView chatBubbleTip;

  @NonNull
  public final TextView messageAuthor;

  @NonNull
  public final ImageView messageMedia;

  @NonNull
  public final TextView messageStatus;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RelativeLayout profileContainer;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final TextView profileInitials;

  private ItemChatSentMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chatBubbleContainer, @NonNull ImageView chatBubbleTip,
      @NonNull TextView messageAuthor, @NonNull ImageView messageMedia,
      @NonNull TextView messageStatus, @NonNull TextView messageText,
      @NonNull RelativeLayout profileContainer, @NonNull ImageView profileIcon,
      @NonNull TextView profileInitials) {
    this.rootView = rootView;
    this.chatBubbleContainer = chatBubbleContainer;
    this.chatBubbleTip = chatBubbleTip;
    this.messageAuthor = messageAuthor;
    this.messageMedia = messageMedia;
    this.messageStatus = messageStatus;
    this.messageText = messageText;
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
  public static ItemChatSentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root receives no parent-derived layout
    // params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so a true value with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_chat_sent_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSentMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is overwritten before every lookup, and whichever assignment precedes a break is the id
      // reported. With all nine views present, the block returns and the throw below is never
      // reached.
      id = R.id.chatBubbleContainer;
      LinearLayout chatBubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleContainer == null) {
        break missingId;
      }

      id = R.id.chatBubbleTip;
      ImageView chatBubbleTip = ViewBindings.findChildViewById(rootView, id);
      if (chatBubbleTip == null) {
        break missingId;
      }

      id = R.id.messageAuthor;
      TextView messageAuthor = ViewBindings.findChildViewById(rootView, id);
      if (messageAuthor == null) {
        break missingId;
      }

      id = R.id.messageMedia;
      ImageView messageMedia = ViewBindings.findChildViewById(rootView, id);
      if (messageMedia == null) {
        break missingId;
      }

      id = R.id.messageStatus;
      TextView messageStatus = ViewBindings.findChildViewById(rootView, id);
      if (messageStatus == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      RelativeLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.profileIcon;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      // Last check: if only profileInitials is missing, every earlier lookup succeeds and the
      // message names this id.
      id = R.id.profileInitials;
      TextView profileInitials = ViewBindings.findChildViewById(rootView, id);
      if (profileInitials == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ItemChatSentMessageBinding((RelativeLayout) rootView, chatBubbleContainer,
          chatBubbleTip, messageAuthor, messageMedia, messageStatus, messageText, profileContainer,
          profileIcon, profileInitials);
    }
    // Converts the stored id to its package:type/name string for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
