/*
 * Holds final, typed references to the views of one layout whose root is a RelativeLayout. The
 * root also serves as its own named field. The inflate methods build the tree and pass the root to
 * bind. bind casts the root first, then resolves twelve children by id in a fixed order. The first
 * missing child ends binding with a NullPointerException naming its id, so the private constructor
 * only ever receives a complete set. Every field is final, so a rebound layout needs a new
 * instance from bind.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityMissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the private root, since both come from casting rootView in bind.
   */
  @NonNull
  public final RelativeLayout activityMission;

  @NonNull
  public final Button didItBtn;

  @NonNull
  public final Button learnMoreBtn;

  @NonNull
  public final LinearLayout missionCompletionContainer;

  @NonNull
  public final RecyclerView missionList;

  @NonNull
  public final NestedScrollView missionSelectionContainer;

  @NonNull
  public final TextView missionTitle;

  @NonNull
  public final Button refuseBtn;

  @NonNull
  public final Button showOthersBtn;

  @NonNull
  public final FrameLayout surveyWebViewContainer;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final RelativeLayout videoThumbnailContainer;

  @NonNull
  public final Button willDoItBtn;

  private ActivityMissionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMission, @NonNull Button didItBtn,
      @NonNull Button learnMoreBtn, @NonNull LinearLayout missionCompletionContainer,
      @NonNull RecyclerView missionList, @NonNull NestedScrollView missionSelectionContainer,
      @NonNull TextView missionTitle, @NonNull Button refuseBtn, @NonNull Button showOthersBtn,
      @NonNull FrameLayout surveyWebViewContainer, @NonNull ImageView videoThumbnail,
      @NonNull RelativeLayout videoThumbnailContainer, @NonNull Button willDoItBtn) {
    this.rootView = rootView;
    this.activityMission = activityMission;
    this.didItBtn = didItBtn;
    this.learnMoreBtn = learnMoreBtn;
    this.missionCompletionContainer = missionCompletionContainer;
    this.missionList = missionList;
    this.missionSelectionContainer = missionSelectionContainer;
    this.missionTitle = missionTitle;
    this.refuseBtn = refuseBtn;
    this.showOthersBtn = showOthersBtn;
    this.surveyWebViewContainer = surveyWebViewContainer;
    this.videoThumbnail = videoThumbnail;
    this.videoThumbnailContainer = videoThumbnailContainer;
    this.willDoItBtn = willDoItBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind receives the layout root, not the parent. Attaching is done by
    // hand afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so if a child is missing, the exception comes after the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the throw, and id is the value last
    // assigned. If learnMoreBtn is missing, didItBtn has already resolved, and the message names
    // learnMoreBtn.
    missingId: {
      // The root is this layout, so it is cast rather than searched for, and id is not yet set. A
      // root of another type throws ClassCastException before any lookup runs.
      RelativeLayout activityMission = (RelativeLayout) rootView;

      id = R.id.didItBtn;
      // The lookup is generic, so a matching id on a view of an unrelated class throws
      // ClassCastException at this assignment rather than returning null.
      Button didItBtn = ViewBindings.findChildViewById(rootView, id);
      if (didItBtn == null) {
        break missingId;
      }

      id = R.id.learnMoreBtn;
      Button learnMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreBtn == null) {
        break missingId;
      }

      id = R.id.missionCompletionContainer;
      LinearLayout missionCompletionContainer = ViewBindings.findChildViewById(rootView, id);
      if (missionCompletionContainer == null) {
        break missingId;
      }

      id = R.id.missionList;
      RecyclerView missionList = ViewBindings.findChildViewById(rootView, id);
      if (missionList == null) {
        break missingId;
      }

      id = R.id.missionSelectionContainer;
      NestedScrollView missionSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (missionSelectionContainer == null) {
        break missingId;
      }

      id = R.id.missionTitle;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      id = R.id.refuseBtn;
      Button refuseBtn = ViewBindings.findChildViewById(rootView, id);
      if (refuseBtn == null) {
        break missingId;
      }

      id = R.id.showOthersBtn;
      Button showOthersBtn = ViewBindings.findChildViewById(rootView, id);
      if (showOthersBtn == null) {
        break missingId;
      }

      id = R.id.surveyWebViewContainer;
      FrameLayout surveyWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surveyWebViewContainer == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.videoThumbnailContainer;
      // This is resolved separately from videoThumbnail, so each of the two ids must be present on
      // its own.
      RelativeLayout videoThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.willDoItBtn;
      Button willDoItBtn = ViewBindings.findChildViewById(rootView, id);
      if (willDoItBtn == null) {
        break missingId;
      }

      // rootView is cast a second time here for the private root field, so the root and
      // activityMission refer to the same view.
      return new ActivityMissionBinding((RelativeLayout) rootView, activityMission, didItBtn,
          learnMoreBtn, missionCompletionContainer, missionList, missionSelectionContainer,
          missionTitle, refuseBtn, showOthersBtn, surveyWebViewContainer, videoThumbnail,
          videoThumbnailContainer, willDoItBtn);
    }
    // Reached only through a break. The numeric id becomes its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
