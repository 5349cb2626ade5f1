/*
 * Binds a layout rooted at a FrameLayout that contains one YoutubeWebView. inflate creates the
 * layout detached, adds it to parent only if attachToParent is set, and then calls bind. bind
 * looks up the YoutubeWebView by id and either builds the binding or throws with that id's
 * resource name.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.YoutubeWebView;

public final class ViewYoutubeContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final YoutubeWebView youtubeWebView;

  private ViewYoutubeContainerBinding(@NonNull FrameLayout rootView,
      @NonNull YoutubeWebView youtubeWebView) {
    this.rootView = rootView;
    this.youtubeWebView = youtubeWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewYoutubeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewYoutubeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent contributes only layout params; attaching happens in
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_youtube_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewYoutubeContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.youtubeWebView;
      YoutubeWebView youtubeWebView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeWebView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout root of another type throws
      // ClassCastException.
      return new ViewYoutubeContainerBinding((FrameLayout) rootView, youtubeWebView);
    }
    // With a single required child, a failure here can only name youtubeWebView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
