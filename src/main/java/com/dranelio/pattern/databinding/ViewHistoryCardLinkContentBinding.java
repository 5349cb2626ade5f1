/*
 * Binds the link card content, an ImageView and two TextViews under a ConstraintLayout root. The
 * inflate overloads produce the view tree and pass it to bind. bind finds dataImage, linkTextView
 * and subtitleTextView in that order and returns a binding only if all three exist. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewHistoryCardLinkContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dataImage;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final TextView subtitleTextView;

  private ViewHistoryCardLinkContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dataImage, @NonNull TextView linkTextView,
      @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.dataImage = dataImage;
    this.linkTextView = linkTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryCardLinkContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryCardLinkContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_history_card_link_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryCardLinkContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each break jumps past the return straight to the throw, so the remaining lookups are skipped
    // once one fails.
    missingId: {
      id = R.id.dataImage;
      ImageView dataImage = ViewBindings.findChildViewById(rootView, id);
      if (dataImage == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      TextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewHistoryCardLinkContentBinding((ConstraintLayout) rootView, dataImage,
          linkTextView, subtitleTextView);
    }
    // For instance, a layout lacking only subtitleTextView reaches here with id equal to
    // R.id.subtitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
