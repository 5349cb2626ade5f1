/*
 * Binds the item_routine layout, a MaterialCardView root holding a DailyRoutineView, a delete
 * ImageButton and an included weekday selector. bind does not keep the raw view for the included
 * part. It finds the view by id, hands it to ViewWeekdaySelectorBinding.bind, and stores the
 * nested binding, so that binding's fields are reachable through weekdaySelector. Missing direct
 * children end in a NullPointerException naming the first absent id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;
import com.dranelio.pattern.view.DailyRoutineView;

public final class ItemRoutineBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final DailyRoutineView dailyRoutine;

  @NonNull
  public final ImageButton deleteBtn;

  /**
   * A nested binding rather than a view; its root is the view found under the weekdaySelector id.
   */
  @NonNull
  public final ViewWeekdaySelectorBinding weekdaySelector;

  private ItemRoutineBinding(@NonNull MaterialCardView rootView,
      @NonNull DailyRoutineView dailyRoutine, @NonNull ImageButton deleteBtn,
      @NonNull ViewWeekdaySelectorBinding weekdaySelector) {
    this.rootView = rootView;
    this.dailyRoutine = dailyRoutine;
    this.deleteBtn = deleteBtn;
    this.weekdaySelector = weekdaySelector;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dailyRoutine;
      DailyRoutineView dailyRoutine = ViewBindings.findChildViewById(rootView, id);
      if (dailyRoutine == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      ImageButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.weekdaySelector;
      // Kept as a plain View since it is only passed on to ViewWeekdaySelectorBinding.bind below.
      View weekdaySelector = ViewBindings.findChildViewById(rootView, id);
      if (weekdaySelector == null) {
        break missingId;
      }
      // Runs only after all three ids are found, so the nested bind never receives null.
      ViewWeekdaySelectorBinding binding_weekdaySelector = ViewWeekdaySelectorBinding.bind(weekdaySelector);

      return new ItemRoutineBinding((MaterialCardView) rootView, dailyRoutine, deleteBtn,
          binding_weekdaySelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
