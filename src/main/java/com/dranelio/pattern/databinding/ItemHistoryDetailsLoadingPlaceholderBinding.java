package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * Binding for item_history_details_loading_placeholder: a progress bar, a message and a retry
 * button under a LinearLayout.
 */
public final class ItemHistoryDetailsLoadingPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button retryBtn;

  private ItemHistoryDetailsLoadingPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingBar, @NonNull TextView messageText, @NonNull Button retryBtn) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.messageText = messageText;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsLoadingPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDetailsLoadingPlaceholderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_details_loading_placeholder, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDetailsLoadingPlaceholderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    // Views are looked up in field order: loadingBar, then messageText, then retryBtn. If several
    // are missing, only the first is named in the exception.
    missingId: {
      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, else ClassCastException.
      return new ItemHistoryDetailsLoadingPlaceholderBinding((LinearLayout) rootView, loadingBar,
          messageText, retryBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
