/*
 * Holds direct references to the views of the duration picker layout: three NumberPicker and
 * TextView pairs for hours, minutes and seconds, each pair with a ConstraintLayout Group, all
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind looks up every view
 * under the root in field order and builds an instance only when all nine are present. A missing
 * view stops the lookups and ends in a NullPointerException that names that view's resource, so
 * every instance bind returns holds non-null views.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewDurationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group sets visibility for all the views the layout assigns to it. Changing hoursGroup's
   * visibility therefore affects those views as one unit rather than one view at a time.
   */
  @NonNull
  public final Group hoursGroup;

  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final TextView hoursText;

  @NonNull
  public final Group minutesGroup;

  @NonNull
  public final NumberPicker minutesPicker;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final Group secondsGroup;

  @NonNull
  public final NumberPicker secondsPicker;

  @NonNull
  public final TextView secondsText;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ViewDurationPickerBinding(@NonNull ConstraintLayout rootView, @NonNull Group hoursGroup,
      @NonNull NumberPicker hoursPicker, @NonNull TextView hoursText, @NonNull Group minutesGroup,
      @NonNull NumberPicker minutesPicker, @NonNull TextView minutesText,
      @NonNull Group secondsGroup, @NonNull NumberPicker secondsPicker,
      @NonNull TextView secondsText) {
    this.rootView = rootView;
    this.hoursGroup = hoursGroup;
    this.hoursPicker = hoursPicker;
    this.hoursText = hoursText;
    this.minutesGroup = minutesGroup;
    this.minutesPicker = minutesPicker;
    this.minutesText = minutesText;
    this.secondsGroup = secondsGroup;
    this.secondsPicker = secondsPicker;
    this.secondsText = secondsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDurationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters for the
    // root. Attaching happens below with addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_duration_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDurationPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // If every lookup succeeds, control falls through to the return. Each break skips the return
    // and lands on the throw after the block, with id still holding the view that failed. For
    // example, if hoursGroup and hoursPicker are found but hoursText is not, id is R.id.hoursText
    // and the message names it, even if later views are also missing.
    missingId: {
      id = R.id.hoursGroup;
      Group hoursGroup = ViewBindings.findChildViewById(rootView, id);
      if (hoursGroup == null) {
        break missingId;
      }

      id = R.id.hoursPicker;
      NumberPicker hoursPicker = ViewBindings.findChildViewById(rootView, id);
      if (hoursPicker == null) {
        break missingId;
      }

      id = R.id.hoursText;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      id = R.id.minutesGroup;
      Group minutesGroup = ViewBindings.findChildViewById(rootView, id);
      if (minutesGroup == null) {
        break missingId;
      }

      id = R.id.minutesPicker;
      NumberPicker minutesPicker = ViewBindings.findChildViewById(rootView, id);
      if (minutesPicker == null) {
        break missingId;
      }

      id = R.id.minutesText;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.secondsGroup;
      Group secondsGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondsGroup == null) {
        break missingId;
      }

      id = R.id.secondsPicker;
      NumberPicker secondsPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondsPicker == null) {
        break missingId;
      }

      id = R.id.secondsText;
      TextView secondsText = ViewBindings.findChildViewById(rootView, id);
      if (secondsText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ViewDurationPickerBinding((ConstraintLayout) rootView, hoursGroup, hoursPicker,
          hoursText, minutesGroup, minutesPicker, minutesText, secondsGroup, secondsPicker,
          secondsText);
    }
    // Runs only after a break. getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
