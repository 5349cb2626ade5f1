/*
 * Binds the fragment_challenge layout, whose root is a ScrollView, to nine final fields: seven
 * text views, a LinearLayout container for the task values, and an OK button. The inflate
 * overloads create the view tree and delegate to bind. bind searches for each child by id in a
 * fixed order and either returns a filled instance or throws an exception naming the first id it
 * could not find. Fields are set once in the private constructor, so a binding keeps pointing at
 * the same views for its whole life; inflating the layout again needs a new binding.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentChallengeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView challengeDescription;

  @NonNull
  public final TextView challengeDuration;

  @NonNull
  public final TextView challengeHeaderTitle;

  @NonNull
  public final TextView challengeLastUpdate;

  @NonNull
  public final TextView challengePoints;

  @NonNull
  public final TextView challengeTaskValues;

  /**
   * Typed as a LinearLayout, separate from the challengeTaskValues TextView, so the layout must
   * use a LinearLayout (or subclass) for this id.
   */
  @NonNull
  public final LinearLayout challengeTaskValuesContainer;

  @NonNull
  public final TextView challengeTitle;

  @NonNull
  public final Button okBtn;

  /**
   * Seven of the nine arguments are TextViews, so a reordering in bind's call would compile yet
   * attach, for example, the duration text to the points field. The argument order there must
   * match this list exactly.
   */
  private FragmentChallengeBinding(@NonNull ScrollView rootView,
      @NonNull TextView challengeDescription, @NonNull TextView challengeDuration,
      @NonNull TextView challengeHeaderTitle, @NonNull TextView challengeLastUpdate,
      @NonNull TextView challengePoints, @NonNull TextView challengeTaskValues,
      @NonNull LinearLayout challengeTaskValuesContainer, @NonNull TextView challengeTitle,
      @NonNull Button okBtn) {
    this.rootView = rootView;
    this.challengeDescription = challengeDescription;
    this.challengeDuration = challengeDuration;
    this.challengeHeaderTitle = challengeHeaderTitle;
    this.challengeLastUpdate = challengeLastUpdate;
    this.challengePoints = challengePoints;
    this.challengeTaskValues = challengeTaskValues;
    this.challengeTaskValuesContainer = challengeTaskValuesContainer;
    this.challengeTitle = challengeTitle;
    this.okBtn = okBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, narrowed from View so callers get ScrollView
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so that the returned view is the layout's own root and
    // not the parent. Attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.fragment_challenge, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that pass true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChallengeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null check breaks out of this block to the throw below; the return at its end is the
    // only other exit. Example: if challengePoints is missing, the four views before it have been
    // found, challengeTaskValues and the rest are never searched, and the message names
    // challengePoints.
    missingId: {
      id = R.id.challengeDescription;
      TextView challengeDescription = ViewBindings.findChildViewById(rootView, id);
      if (challengeDescription == null) {
        break missingId;
      }

      id = R.id.challengeDuration;
      TextView challengeDuration = ViewBindings.findChildViewById(rootView, id);
      if (challengeDuration == null) {
        break missingId;
      }

      id = R.id.challengeHeaderTitle;
      TextView challengeHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeHeaderTitle == null) {
        break missingId;
      }

      id = R.id.challengeLastUpdate;
      TextView challengeLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (challengeLastUpdate == null) {
        break missingId;
      }

      id = R.id.challengePoints;
      TextView challengePoints = ViewBindings.findChildViewById(rootView, id);
      if (challengePoints == null) {
        break missingId;
      }

      id = R.id.challengeTaskValues;
      TextView challengeTaskValues = ViewBindings.findChildViewById(rootView, id);
      if (challengeTaskValues == null) {
        break missingId;
      }

      id = R.id.challengeTaskValuesContainer;
      LinearLayout challengeTaskValuesContainer = ViewBindings.findChildViewById(rootView, id);
      if (challengeTaskValuesContainer == null) {
        break missingId;
      }

      id = R.id.challengeTitle;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // The ScrollView cast is done only after all nine children are found, so a layout with a
      // different root class still reports missing children first.
      return new FragmentChallengeBinding((ScrollView) rootView, challengeDescription,
          challengeDuration, challengeHeaderTitle, challengeLastUpdate, challengePoints,
          challengeTaskValues, challengeTaskValuesContainer, challengeTitle, okBtn);
    }
    // id is the last value assigned before the break, which is exactly the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
