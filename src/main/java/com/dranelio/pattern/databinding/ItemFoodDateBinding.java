/*
 * Wraps the views of the item_food_date layout in one object with a final typed field per view: a
 * date picker target, two toggle groups of day and time-of-day buttons, and an other-date input
 * with its form-field container. Either inflate overload builds the view tree and passes its root
 * to bind. bind resolves each required child by ID in a fixed order and throws at the first one
 * that is absent. Nothing here listens to or changes the views; callers wire the fields, and
 * getRoot returns the view to place on screen.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dranelio.pattern.R;
import com.dranelio.pattern.view.DatePickerTargetView;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class ItemFoodDateBinding implements ViewBinding {
  /**
   * Private, so the root is reachable only through getRoot; bind casts the root to LinearLayout,
   * so a root of another type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DatePickerTargetView datePickerTarget;

  @NonNull
  public final MaterialButton daySegmentOther;

  @NonNull
  public final MaterialButton daySegmentToday;

  @NonNull
  public final MaterialButton daySegmentYesterday;

  @NonNull
  public final MaterialButtonToggleGroup daySegmentedGroup;

  @NonNull
  public final EditTextFormFieldContainer otherDateContainer;

  @NonNull
  public final EditText otherDateInput;

  @NonNull
  public final MaterialButton timeSegmentAfternoon;

  @NonNull
  public final MaterialButton timeSegmentEvening;

  @NonNull
  public final MaterialButton timeSegmentMorning;

  @NonNull
  public final MaterialButtonToggleGroup timeSegmentedGroup;

  private ItemFoodDateBinding(@NonNull LinearLayout rootView,
      @NonNull DatePickerTargetView datePickerTarget, @NonNull MaterialButton daySegmentOther,
      @NonNull MaterialButton daySegmentToday, @NonNull MaterialButton daySegmentYesterday,
      @NonNull MaterialButtonToggleGroup daySegmentedGroup,
      @NonNull EditTextFormFieldContainer otherDateContainer, @NonNull EditText otherDateInput,
      @NonNull MaterialButton timeSegmentAfternoon, @NonNull MaterialButton timeSegmentEvening,
      @NonNull MaterialButton timeSegmentMorning,
      @NonNull MaterialButtonToggleGroup timeSegmentedGroup) {
    this.rootView = rootView;
    this.datePickerTarget = datePickerTarget;
    this.daySegmentOther = daySegmentOther;
    this.daySegmentToday = daySegmentToday;
    this.daySegmentYesterday = daySegmentYesterday;
    this.daySegmentedGroup = daySegmentedGroup;
    this.otherDateContainer = otherDateContainer;
    this.otherDateInput = otherDateInput;
    this.timeSegmentAfternoon = timeSegmentAfternoon;
    this.timeSegmentEvening = timeSegmentEvening;
    this.timeSegmentMorning = timeSegmentMorning;
    this.timeSegmentedGroup = timeSegmentedGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFoodDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFoodDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed, even when attaching: with true the inflater would return the parent
    // instead of the inflated root, and bind needs the root. The parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.item_food_date, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFoodDateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the first missing view,
    // and a full match returns inside the block. For example, if only daySegmentToday is absent,
    // three lookups succeed and id stays R.id.daySegmentToday.
    missingId: {
      id = R.id.datePickerTarget;
      // findChildViewById searches the root's descendants, not the root itself. The result is cast
      // to the local's type, so a view of another class under this ID throws ClassCastException.
      DatePickerTargetView datePickerTarget = ViewBindings.findChildViewById(rootView, id);
      if (datePickerTarget == null) {
        break missingId;
      }

      id = R.id.daySegmentOther;
      MaterialButton daySegmentOther = ViewBindings.findChildViewById(rootView, id);
      if (daySegmentOther == null) {
        break missingId;
      }

      id = R.id.daySegmentToday;
      MaterialButton daySegmentToday = ViewBindings.findChildViewById(rootView, id);
      if (daySegmentToday == null) {
        break missingId;
      }

      id = R.id.daySegmentYesterday;
      MaterialButton daySegmentYesterday = ViewBindings.findChildViewById(rootView, id);
      if (daySegmentYesterday == null) {
        break missingId;
      }

      id = R.id.daySegmentedGroup;
      MaterialButtonToggleGroup daySegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (daySegmentedGroup == null) {
        break missingId;
      }

      id = R.id.otherDateContainer;
      EditTextFormFieldContainer otherDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherDateContainer == null) {
        break missingId;
      }

      id = R.id.otherDateInput;
      EditText otherDateInput = ViewBindings.findChildViewById(rootView, id);
      if (otherDateInput == null) {
        break missingId;
      }

      id = R.id.timeSegmentAfternoon;
      MaterialButton timeSegmentAfternoon = ViewBindings.findChildViewById(rootView, id);
      if (timeSegmentAfternoon == null) {
        break missingId;
      }

      id = R.id.timeSegmentEvening;
      MaterialButton timeSegmentEvening = ViewBindings.findChildViewById(rootView, id);
      if (timeSegmentEvening == null) {
        break missingId;
      }

      id = R.id.timeSegmentMorning;
      MaterialButton timeSegmentMorning = ViewBindings.findChildViewById(rootView, id);
      if (timeSegmentMorning == null) {
        break missingId;
      }

      id = R.id.timeSegmentedGroup;
      MaterialButtonToggleGroup timeSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeSegmentedGroup == null) {
        break missingId;
      }

      return new ItemFoodDateBinding((LinearLayout) rootView, datePickerTarget, daySegmentOther,
          daySegmentToday, daySegmentYesterday, daySegmentedGroup, otherDateContainer,
          otherDateInput, timeSegmentAfternoon, timeSegmentEvening, timeSegmentMorning,
          timeSegmentedGroup);
    }
    // Turns the numeric ID into its full resource name, in package:id/entry form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
