/*
 * Holds the view_card_youtube_video layout's YoutubeVideoCardContentView root, a description text
 * view and a thumbnail image view. Both inflate overloads build the layout and hand its root to
 * bind, which also serves callers that already have the view. The object exists only when both
 * children are found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.YoutubeVideoCardContentView;

public final class ViewCardYoutubeVideoBinding implements ViewBinding {
  @NonNull
  private final YoutubeVideoCardContentView rootView;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final ImageView videoThumbnail;

  private ViewCardYoutubeVideoBinding(@NonNull YoutubeVideoCardContentView rootView,
      @NonNull TextView videoDescription, @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.videoDescription = videoDescription;
    this.videoThumbnail = videoThumbnail;
  }

  @Override
  @NonNull
  public YoutubeVideoCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the inflated root comes back
    // for bind. Attaching happens next and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_card_youtube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardYoutubeVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.videoDescription;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      // Checked only after videoDescription is found, so with both views absent the error names
      // videoDescription.
      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view has another type.
      return new ViewCardYoutubeVideoBinding((YoutubeVideoCardContentView) rootView,
          videoDescription, videoThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
