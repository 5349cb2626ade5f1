/*
 * Wraps the chat layout and gives typed access to its RelativeLayout root, a message RecyclerView,
 * a SwipyRefreshLayout, a compose container with its text field, attach and send buttons, and a
 * send progress bar. inflate builds the view tree and delegates to bind. bind resolves seven
 * children by ID in a fixed order and throws on the first one that is absent. The content field is
 * not looked up: it is the root itself, so content and getRoot() refer to the same object.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dranelio.pattern.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton attachBtn;

  @NonNull
  public final LinearLayout composeContainer;

  @NonNull
  public final EditText composeText;

  /**
   * The same object as rootView, taken directly from the root in bind.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SwipyRefreshLayout refreshLayout;

  @NonNull
  public final ImageButton sendBtn;

  @NonNull
  public final ProgressBar sendProgressBar;

  /**
   * Private; instances exist only after bind has found every child.
   */
  private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton attachBtn,
      @NonNull LinearLayout composeContainer, @NonNull EditText composeText,
      @NonNull RelativeLayout content, @NonNull RecyclerView messageList,
      @NonNull SwipyRefreshLayout refreshLayout, @NonNull ImageButton sendBtn,
      @NonNull ProgressBar sendProgressBar) {
    this.rootView = rootView;
    this.attachBtn = attachBtn;
    this.composeContainer = composeContainer;
    this.composeText = composeText;
    this.content = content;
    this.messageList = messageList;
    this.refreshLayout = refreshLayout;
    this.sendBtn = sendBtn;
    this.sendProgressBar = sendProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards, so bind always receives the layout
    // root. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id naming the first missing view, which the
    // code after the block turns into the exception message.
    missingId: {
      id = R.id.attachBtn;
      ImageButton attachBtn = ViewBindings.findChildViewById(rootView, id);
      if (attachBtn == null) {
        break missingId;
      }

      id = R.id.composeContainer;
      LinearLayout composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.composeText;
      EditText composeText = ViewBindings.findChildViewById(rootView, id);
      if (composeText == null) {
        break missingId;
      }

      // content comes from the root without a lookup, so it is not covered by the missing-ID
      // check. A root that is not a RelativeLayout throws ClassCastException here, before
      // messageList is looked up, even if later views are also missing.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipyRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      ImageButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.sendProgressBar;
      ProgressBar sendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sendProgressBar == null) {
        break missingId;
      }

      // The same cast as for content, so it always succeeds once that earlier cast has passed.
      return new ActivityChatBinding((RelativeLayout) rootView, attachBtn, composeContainer,
          composeText, content, messageList, refreshLayout, sendBtn, sendProgressBar);
    }
    // Converts the ID recorded at the break into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
