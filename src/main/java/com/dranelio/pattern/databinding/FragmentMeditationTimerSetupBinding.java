/*
 * Binds the meditation timer setup layout: a ConstraintLayout holding two DurationPicker views,
 * each with a prompt TextView, plus a setButton. The inflate overloads inflate the layout and
 * defer to bind, which resolves all five children by id and calls the private constructor only
 * after each one is non-null. On the first null lookup the labeled block is exited. The id saved
 * just before that lookup is then turned into a resource name for the thrown NullPointerException.
 * getRoot returns the root so the caller can place it in a container.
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
import com.dranelio.pattern.view.DurationPicker;

public final class FragmentMeditationTimerSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The generic lookup in bind returns this type directly; if the view with this id is of another
   * class, the assignment there throws ClassCastException.
   */
  @NonNull
  public final DurationPicker meditationDurationPicker;

  @NonNull
  public final TextView meditationDurationPrompt;

  @NonNull
  public final DurationPicker restDurationPicker;

  @NonNull
  public final TextView restDurationPrompt;

  @NonNull
  public final Button setButton;

  private FragmentMeditationTimerSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull DurationPicker meditationDurationPicker,
      @NonNull TextView meditationDurationPrompt, @NonNull DurationPicker restDurationPicker,
      @NonNull TextView restDurationPrompt, @NonNull Button setButton) {
    this.rootView = rootView;
    this.meditationDurationPicker = meditationDurationPicker;
    this.meditationDurationPrompt = meditationDurationPrompt;
    this.restDurationPicker = restDurationPicker;
    this.restDurationPrompt = restDurationPrompt;
    this.setButton = setButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeditationTimerSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeditationTimerSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout params for that parent without adding
    // it; the branch below adds it only when asked to.
    View root = inflater.inflate(R.layout.fragment_meditation_timer_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeditationTimerSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go meditation picker, meditation prompt, rest picker, rest prompt, then setButton;
      // if the rest picker and setButton are both absent, the rest picker is reported because the
      // break happens before setButton is tried.
      id = R.id.meditationDurationPicker;
      DurationPicker meditationDurationPicker = ViewBindings.findChildViewById(rootView, id);
      if (meditationDurationPicker == null) {
        break missingId;
      }

      id = R.id.meditationDurationPrompt;
      TextView meditationDurationPrompt = ViewBindings.findChildViewById(rootView, id);
      if (meditationDurationPrompt == null) {
        break missingId;
      }

      id = R.id.restDurationPicker;
      DurationPicker restDurationPicker = ViewBindings.findChildViewById(rootView, id);
      if (restDurationPicker == null) {
        break missingId;
      }

      id = R.id.restDurationPrompt;
      TextView restDurationPrompt = ViewBindings.findChildViewById(rootView, id);
      if (restDurationPrompt == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      // Reached only once all five lookups have succeeded, so every field is non-null, as the
      // @NonNull annotations state.
      return new FragmentMeditationTimerSetupBinding((ConstraintLayout) rootView,
          meditationDurationPicker, meditationDurationPrompt, restDurationPicker,
          restDurationPrompt, setButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
