/*
 * Gives typed access to the view_content_empty layout: its RelativeLayout root, an action button
 * and a message text view. A fresh inflation and the binding of an existing view both end in bind.
 * bind looks up the button and then the message, and builds the object only when both are found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewContentEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView contentEmptyMessage;

  private ViewContentEmptyBinding(@NonNull RelativeLayout rootView, @NonNull Button actionBtn,
      @NonNull TextView contentEmptyMessage) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.contentEmptyMessage = contentEmptyMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root instead of the parent.
    // attachToParent true then adds the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_content_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentEmptyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.actionBtn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // If actionBtn was found but this lookup fails, id holds R.id.contentEmptyMessage, so that
      // resource name ends the exception message.
      id = R.id.contentEmptyMessage;
      TextView contentEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (contentEmptyMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new ViewContentEmptyBinding((RelativeLayout) rootView, actionBtn, contentEmptyMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
