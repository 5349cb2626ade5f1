/*
 * Binds the fragment_goal_review layout, a ScrollView with count, name and description texts plus
 * next and previous buttons, to public final fields. Callers inflate or pass an existing tree to
 * bind; bind looks up the five children in alphabetical ID order and throws a NullPointerException
 * naming the first absent one, so a returned binding never has a null field.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentGoalReviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  private FragmentGoalReviewBinding(@NonNull ScrollView rootView, @NonNull TextView countText,
      @NonNull TextView descriptionText, @NonNull TextView nameText, @NonNull Button nextButton,
      @NonNull Button previousButton) {
    this.rootView = rootView;
    this.countText = countText;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form neither uses a parent for layout params nor attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the conditional addView below does, and throws if attachToParent
    // is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_goal_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalReviewBinding bind(@NonNull View rootView) {
    // Holds whichever ID is being searched for, so the code after the labeled block can report the
    // one that failed.
    int id;
    missingId: {
      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // Returned only when all five lookups found a view; the cast requires a ScrollView root.
      return new FragmentGoalReviewBinding((ScrollView) rootView, countText, descriptionText,
          nameText, nextButton, previousButton);
    }
    // Example: with countText and descriptionText found but nameText absent, id is R.id.nameText
    // here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
