/*
 * Binds the timer-mode layout, a ConstraintLayout holding two Buttons, countDownButton and
 * countUpButton, and a TextView, modePrompt. inflate builds the view tree from the layout and
 * hands it to bind, which finds the three views by id in a fixed order. bind either passes all of
 * them to the private constructor or throws. Callers then reach the views through the public final
 * fields and place the tree using getRoot.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentMeditationTimerModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button countDownButton;

  @NonNull
  public final Button countUpButton;

  @NonNull
  public final TextView modePrompt;

  private FragmentMeditationTimerModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button countDownButton, @NonNull Button countUpButton,
      @NonNull TextView modePrompt) {
    this.rootView = rootView;
    this.countDownButton = countDownButton;
    this.countUpButton = countUpButton;
    this.modePrompt = modePrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeditationTimerModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeditationTimerModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the tree stays detached and the caller adds getRoot to a
    // container; with true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_meditation_timer_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeditationTimerModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order countDownButton, countUpButton, modePrompt decides which id the exception names;
      // if only modePrompt is missing, id was last set to R.id.modePrompt, so that name appears in
      // the message.
      id = R.id.countDownButton;
      Button countDownButton = ViewBindings.findChildViewById(rootView, id);
      if (countDownButton == null) {
        break missingId;
      }

      id = R.id.countUpButton;
      Button countUpButton = ViewBindings.findChildViewById(rootView, id);
      if (countUpButton == null) {
        break missingId;
      }

      id = R.id.modePrompt;
      TextView modePrompt = ViewBindings.findChildViewById(rootView, id);
      if (modePrompt == null) {
        break missingId;
      }

      return new FragmentMeditationTimerModeBinding((ConstraintLayout) rootView, countDownButton,
          countUpButton, modePrompt);
    }
    // Reaching here means id holds the first lookup that returned null, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
