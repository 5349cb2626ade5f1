/*
 * Binds a received chat message row: a RelativeLayout root with nine required children. They cover
 * the bubble container and tip, the author, media, status and text, and a profile area with icon
 * and initials. Inflation goes through inflate, which defers to bind; bind looks up each child in
 * a fixed order and builds the holder only once every one is found. The fields are final and
 * public, so a caller can keep one holder per row and set text or images without repeated view
 * searches.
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
 * A ViewBinding creator for {@link R.layout#item_chat_received_message}.
 */
public final class ItemChatReceivedMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * chatBubbleContainer and the other public fields below are set once in the constructor and stay
   * non-null for the life of the holder.
   */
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

  /**
   * Private so instances come only from bind, which guarantees every argument was found non-null.
   */
  private ItemChatReceivedMessageBinding(@NonNull RelativeLayout rootView,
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
  public static ItemChatReceivedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatReceivedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params without attaching; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_chat_received_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatReceivedMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so on a break id still holds the one that
      // failed. The order matters when several are missing: if messageMedia and profileIcon are
      // both absent, the exception names messageMedia, because it is checked fourth and
      // profileIcon eighth.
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

      id = R.id.profileInitials;
      TextView profileInitials = ViewBindings.findChildViewById(rootView, id);
      if (profileInitials == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ItemChatReceivedMessageBinding((RelativeLayout) rootView, chatBubbleContainer,
          chatBubbleTip, messageAuthor, messageMedia, messageStatus, messageText, profileContainer,
          profileIcon, profileInitials);
    }
    // Runs only after a break; the resource name gives a readable id in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
