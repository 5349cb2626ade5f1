/*
 * Binds the fragment_intro_tour_video_page layout, a ConstraintLayout holding an explanation text
 * and a VideoView, to final fields. inflate builds the tree and passes it to bind, which requires
 * both children and throws a NullPointerException naming the first one missing.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentIntroTourVideoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final VideoView videoView;

  private FragmentIntroTourVideoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explanationText, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.explanationText = explanationText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroTourVideoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroTourVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies the root's layout params; attachment happens through addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_intro_tour_video_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroTourVideoPageBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it identifies the view that could not be
    // found.
    int id;
    missingId: {
      id = R.id.explanationText;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be an androidx ConstraintLayout.
      return new FragmentIntroTourVideoPageBinding((ConstraintLayout) rootView, explanationText,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if explanationText exists but videoView does not, the message names the resource of
    // R.id.videoView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
