/*
 * Holds the view_content_loading layout's RelativeLayout root, a progress bar and a message text
 * view. A fresh inflation and the binding of an existing view both end in bind. bind looks up the
 * progress bar and then the message, so the error for a missing view names the first absent one.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewContentLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar contentLoadingBar;

  @NonNull
  public final TextView contentLoadingMessage;

  private ViewContentLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar contentLoadingBar, @NonNull TextView contentLoadingMessage) {
    this.rootView = rootView;
    this.contentLoadingBar = contentLoadingBar;
    this.contentLoadingMessage = contentLoadingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated root instead of the parent. When
    // attachToParent is true the root is added afterwards, and parent must be non-null.
    View root = inflater.inflate(R.layout.view_content_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentLoadingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // findChildViewById searches below the root and skips the root itself, so an id placed on
      // the root view would not count as found.
      id = R.id.contentLoadingBar;
      ProgressBar contentLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingBar == null) {
        break missingId;
      }

      id = R.id.contentLoadingMessage;
      TextView contentLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingMessage == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root other than a RelativeLayout throws
      // ClassCastException on this cast.
      return new ViewContentLoadingBinding((RelativeLayout) rootView, contentLoadingBar,
          contentLoadingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
