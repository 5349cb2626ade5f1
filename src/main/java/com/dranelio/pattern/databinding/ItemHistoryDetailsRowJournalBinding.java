package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

import uk.co.deanwild.flowtextview.FlowTextView;

/**
 * Binding for item_history_details_row_journal. entryFullText is a FlowTextView from the
 * flowtextview library. timeLineView is bound as a plain View, so only View methods are available
 * on it.
 */
public final class ItemHistoryDetailsRowJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionArrow;

  @NonNull
  public final ImageView entryConstrainedImageView;

  @NonNull
  public final TextView entryConstrainedText;

  @NonNull
  public final ViewFlipper entryFlipper;

  @NonNull
  public final ImageView entryFullImageView;

  @NonNull
  public final FlowTextView entryFullText;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final View timeLineView;

  @NonNull
  public final LinearLayout timePromptContainer;

  @NonNull
  public final TextView timeText;

  private ItemHistoryDetailsRowJournalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionArrow, @NonNull ImageView entryConstrainedImageView,
      @NonNull TextView entryConstrainedText, @NonNull ViewFlipper entryFlipper,
      @NonNull ImageView entryFullImageView, @NonNull FlowTextView entryFullText,
      @NonNull TextView promptText, @NonNull View timeLineView,
      @NonNull LinearLayout timePromptContainer, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.actionArrow = actionArrow;
    this.entryConstrainedImageView = entryConstrainedImageView;
    this.entryConstrainedText = entryConstrainedText;
    this.entryFlipper = entryFlipper;
    this.entryFullImageView = entryFullImageView;
    this.entryFullText = entryFullText;
    this.promptText = promptText;
    this.timeLineView = timeLineView;
    this.timePromptContainer = timePromptContainer;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsRowJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDetailsRowJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is not added twice when attachToParent adds it below.
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_history_details_row_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDetailsRowJournalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    // Ten lookups run in field order and stop at the first missing id. That id is the only one
    // reported, and the rest are not checked.
    missingId: {
      id = R.id.actionArrow;
      ImageView actionArrow = ViewBindings.findChildViewById(rootView, id);
      if (actionArrow == null) {
        break missingId;
      }

      id = R.id.entryConstrainedImageView;
      ImageView entryConstrainedImageView = ViewBindings.findChildViewById(rootView, id);
      if (entryConstrainedImageView == null) {
        break missingId;
      }

      id = R.id.entryConstrainedText;
      TextView entryConstrainedText = ViewBindings.findChildViewById(rootView, id);
      if (entryConstrainedText == null) {
        break missingId;
      }

      id = R.id.entryFlipper;
      ViewFlipper entryFlipper = ViewBindings.findChildViewById(rootView, id);
      if (entryFlipper == null) {
        break missingId;
      }

      id = R.id.entryFullImageView;
      ImageView entryFullImageView = ViewBindings.findChildViewById(rootView, id);
      if (entryFullImageView == null) {
        break missingId;
      }

      id = R.id.entryFullText;
      // The lookup result is cast to the variable's type. If the view with this id is not a
      // FlowTextView, the assignment throws ClassCastException.
      FlowTextView entryFullText = ViewBindings.findChildViewById(rootView, id);
      if (entryFullText == null) {
        break missingId;
      }

      id = R.id.promptText;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      View timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.timePromptContainer;
      LinearLayout timePromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (timePromptContainer == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemHistoryDetailsRowJournalBinding((ConstraintLayout) rootView, actionArrow,
          entryConstrainedImageView, entryConstrainedText, entryFlipper, entryFullImageView,
          entryFullText, promptText, timeLineView, timePromptContainer, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
