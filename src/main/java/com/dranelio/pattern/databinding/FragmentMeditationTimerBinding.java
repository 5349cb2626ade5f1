/*
 * Binds the meditation-timer layout, exposing its ConstraintLayout root, timerText and
 * maxExceededText. The inflate overloads inflate the layout and pass the root to bind, which
 * resolves both TextViews by id in turn. bind builds the binding only when both are present. When
 * a lookup returns null, the labeled block is left early and the saved id becomes the name in the
 * thrown NullPointerException.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentMeditationTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView maxExceededText;

  @NonNull
  public final TextView timerText;

  private FragmentMeditationTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView maxExceededText, @NonNull TextView timerText) {
    this.rootView = rootView;
    this.maxExceededText = maxExceededText;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeditationTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeditationTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps parent-based layout params, and leaves
    // the decision to attach to the addView branch below.
    View root = inflater.inflate(R.layout.fragment_meditation_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeditationTimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break reports exactly the view that failed;
      // if both are missing, maxExceededText is named.
      id = R.id.maxExceededText;
      TextView maxExceededText = ViewBindings.findChildViewById(rootView, id);
      if (maxExceededText == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      return new FragmentMeditationTimerBinding((ConstraintLayout) rootView, maxExceededText,
          timerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
