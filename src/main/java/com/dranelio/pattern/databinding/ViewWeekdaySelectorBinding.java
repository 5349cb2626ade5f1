/*
 * Binds a weekday selector: a LinearLayout root holding seven ToggleButtons, one per day. inflate
 * builds the layout detached, adds it to parent only when attachToParent is set, and passes the
 * root to bind. bind resolves the seven toggles by id and either returns a binding holding all of
 * them or throws naming the first id it could not find. The constructor, the fields and the
 * lookups follow the alphabetical order of the day names, not calendar order.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewWeekdaySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton fridayToggle;

  @NonNull
  public final ToggleButton mondayToggle;

  @NonNull
  public final ToggleButton saturdayToggle;

  @NonNull
  public final ToggleButton sundayToggle;

  @NonNull
  public final ToggleButton thursdayToggle;

  @NonNull
  public final ToggleButton tuesdayToggle;

  @NonNull
  public final ToggleButton wednesdayToggle;

  private ViewWeekdaySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton fridayToggle, @NonNull ToggleButton mondayToggle,
      @NonNull ToggleButton saturdayToggle, @NonNull ToggleButton sundayToggle,
      @NonNull ToggleButton thursdayToggle, @NonNull ToggleButton tuesdayToggle,
      @NonNull ToggleButton wednesdayToggle) {
    this.rootView = rootView;
    this.fridayToggle = fridayToggle;
    this.mondayToggle = mondayToggle;
    this.saturdayToggle = saturdayToggle;
    this.sundayToggle = sundayToggle;
    this.thursdayToggle = thursdayToggle;
    this.tuesdayToggle = tuesdayToggle;
    this.wednesdayToggle = wednesdayToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeekdaySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and false, so the root is returned unattached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeekdaySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root joins parent only through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_weekday_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeekdaySelectorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run friday, monday, saturday, sunday, thursday, tuesday, wednesday; with both
      // mondayToggle and sundayToggle absent, the break happens at mondayToggle and sundayToggle
      // is never searched.
      id = R.id.fridayToggle;
      ToggleButton fridayToggle = ViewBindings.findChildViewById(rootView, id);
      if (fridayToggle == null) {
        break missingId;
      }

      id = R.id.mondayToggle;
      ToggleButton mondayToggle = ViewBindings.findChildViewById(rootView, id);
      if (mondayToggle == null) {
        break missingId;
      }

      id = R.id.saturdayToggle;
      ToggleButton saturdayToggle = ViewBindings.findChildViewById(rootView, id);
      if (saturdayToggle == null) {
        break missingId;
      }

      id = R.id.sundayToggle;
      ToggleButton sundayToggle = ViewBindings.findChildViewById(rootView, id);
      if (sundayToggle == null) {
        break missingId;
      }

      id = R.id.thursdayToggle;
      ToggleButton thursdayToggle = ViewBindings.findChildViewById(rootView, id);
      if (thursdayToggle == null) {
        break missingId;
      }

      id = R.id.tuesdayToggle;
      ToggleButton tuesdayToggle = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayToggle == null) {
        break missingId;
      }

      id = R.id.wednesdayToggle;
      ToggleButton wednesdayToggle = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayToggle == null) {
        break missingId;
      }

      // All seven toggles exist; the cast requires the layout root to be a LinearLayout.
      return new ViewWeekdaySelectorBinding((LinearLayout) rootView, fridayToggle, mondayToggle,
          saturdayToggle, sundayToggle, thursdayToggle, tuesdayToggle, wednesdayToggle);
    }
    // id holds the failed lookup's id, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
