/*
 * Binds the YouTube web-view player layout: a loading bar, a loading container and message, and a
 * YoutubeWebView, all under a RelativeLayout root. inflate builds the tree from the layout
 * resource and passes it to bind, which resolves the four children in a fixed order. A binding is
 * returned only if all four exist; otherwise a NullPointerException names the first id that could
 * not be found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.YoutubeWebView;

public final class ActivityYoutubeWebviewPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar playerLoadingBar;

  /**
   * Bound as its own field alongside playerLoadingBar and playerLoadingMessage; bind looks all
   * three up from the root rather than through this container.
   */
  @NonNull
  public final LinearLayout playerLoadingContainer;

  @NonNull
  public final TextView playerLoadingMessage;

  /**
   * Custom view type; the view with this id in the layout must be a YoutubeWebView or a subclass,
   * else the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final YoutubeWebView youtubeWebView;

  private ActivityYoutubeWebviewPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar playerLoadingBar, @NonNull LinearLayout playerLoadingContainer,
      @NonNull TextView playerLoadingMessage, @NonNull YoutubeWebView youtubeWebView) {
    this.rootView = rootView;
    this.playerLoadingBar = playerLoadingBar;
    this.playerLoadingContainer = playerLoadingContainer;
    this.playerLoadingMessage = playerLoadingMessage;
    this.youtubeWebView = youtubeWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubeWebviewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubeWebviewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment happens through addView below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_youtube_webview_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubeWebviewPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.playerLoadingBar;
      ProgressBar playerLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (playerLoadingBar == null) {
        break missingId;
      }

      id = R.id.playerLoadingContainer;
      LinearLayout playerLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerLoadingContainer == null) {
        break missingId;
      }

      id = R.id.playerLoadingMessage;
      TextView playerLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (playerLoadingMessage == null) {
        break missingId;
      }

      id = R.id.youtubeWebView;
      YoutubeWebView youtubeWebView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeWebView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast fails if the layout root is
      // not a RelativeLayout.
      return new ActivityYoutubeWebviewPlayerBinding((RelativeLayout) rootView, playerLoadingBar,
          playerLoadingContainer, playerLoadingMessage, youtubeWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
