/*
 * Binds the view_card_progress_bar layout: the ProgressBarCardContentView root, a progress bar
 * with its text, several data and description text views, two barriers and a Group. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up nine children in a fixed
 * order, stops at the first one missing and reports its id. The object is built only when every
 * lookup succeeds, so each public field is non-null once a binding exists.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.ProgressBarCardContentView;

public final class ViewCardProgressBarBinding implements ViewBinding {
  @NonNull
  private final ProgressBarCardContentView rootView;

  /**
   * A ConstraintLayout Barrier positions itself from the edges of the views it references and has
   * no content of its own.
   */
  @NonNull
  public final Barrier additionalDataBarrier;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references as one; it is not
   * their parent.
   */
  @NonNull
  public final Group additionalDataGroup;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView mainDataTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Barrier secondaryDataBarrier;

  @NonNull
  public final TextView secondaryDataTextView;

  @NonNull
  public final TextView secondaryDataTitleTextView;

  private ViewCardProgressBarBinding(@NonNull ProgressBarCardContentView rootView,
      @NonNull Barrier additionalDataBarrier, @NonNull Group additionalDataGroup,
      @NonNull TextView description, @NonNull TextView mainDataTextView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText,
      @NonNull Barrier secondaryDataBarrier, @NonNull TextView secondaryDataTextView,
      @NonNull TextView secondaryDataTitleTextView) {
    this.rootView = rootView;
    this.additionalDataBarrier = additionalDataBarrier;
    this.additionalDataGroup = additionalDataGroup;
    this.description = description;
    this.mainDataTextView = mainDataTextView;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.secondaryDataBarrier = secondaryDataBarrier;
    this.secondaryDataTextView = secondaryDataTextView;
    this.secondaryDataTitleTextView = secondaryDataTitleTextView;
  }

  @Override
  @NonNull
  public ProgressBarCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root, which bind casts, instead of the
    // parent. attachToParent true then adds the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_card_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardProgressBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // The lookup order decides which id is reported when several views are missing. With both
    // description and progressBar absent, the break at description fires first and only that id is
    // named.
    missingId: {
      id = R.id.additionalDataBarrier;
      Barrier additionalDataBarrier = ViewBindings.findChildViewById(rootView, id);
      if (additionalDataBarrier == null) {
        break missingId;
      }

      id = R.id.additionalDataGroup;
      Group additionalDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (additionalDataGroup == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.mainDataTextView;
      TextView mainDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainDataTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.secondaryDataBarrier;
      Barrier secondaryDataBarrier = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataBarrier == null) {
        break missingId;
      }

      id = R.id.secondaryDataTextView;
      TextView secondaryDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataTextView == null) {
        break missingId;
      }

      id = R.id.secondaryDataTitleTextView;
      TextView secondaryDataTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataTitleTextView == null) {
        break missingId;
      }

      // Reached only after all nine lookups; the cast throws ClassCastException when the root is
      // not a ProgressBarCardContentView.
      return new ViewCardProgressBarBinding((ProgressBarCardContentView) rootView,
          additionalDataBarrier, additionalDataGroup, description, mainDataTextView, progressBar,
          progressText, secondaryDataBarrier, secondaryDataTextView, secondaryDataTitleTextView);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
