/*
 * Binds the fragment_sms_opt_in layout, a ScrollView root, to an object with seven child
 * references: a ProgressBar, two TextViews, two Buttons and two ConstraintLayout Group views.
 * Either inflate overload hands the newly inflated root to bind. bind resolves the seven ids in
 * alphabetical order and throws on the first one that is absent, so every field of a returned
 * binding is non-null.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentSmsOptInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * A ConstraintLayout Group draws nothing itself; its visibility is applied to the views it
   * references, so changing it shows or hides those views together.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final Button optOutButton;

  @NonNull
  public final Group promptGroup;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final Button turnOnButton;

  private FragmentSmsOptInBinding(@NonNull ScrollView rootView, @NonNull ProgressBar loadingBar,
      @NonNull Group loadingGroup, @NonNull TextView loadingText, @NonNull Button optOutButton,
      @NonNull Group promptGroup, @NonNull TextView promptText, @NonNull Button turnOnButton) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.loadingGroup = loadingGroup;
    this.loadingText = loadingText;
    this.optOutButton = optOutButton;
    this.promptGroup = promptGroup;
    this.promptText = promptText;
    this.turnOnButton = turnOnButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsOptInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsOptInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what reaches bind;
    // attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sms_opt_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsOptInBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // Groups are required like any widget: one missing from the layout stops binding with its
      // own id in the message.
      id = R.id.loadingGroup;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.optOutButton;
      Button optOutButton = ViewBindings.findChildViewById(rootView, id);
      if (optOutButton == null) {
        break missingId;
      }

      id = R.id.promptGroup;
      Group promptGroup = ViewBindings.findChildViewById(rootView, id);
      if (promptGroup == null) {
        break missingId;
      }

      id = R.id.promptText;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.turnOnButton;
      Button turnOnButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOnButton == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass, so a root that is not a ScrollView
      // raises ClassCastException instead of the missing-view error.
      return new FragmentSmsOptInBinding((ScrollView) rootView, loadingBar, loadingGroup,
          loadingText, optOutButton, promptGroup, promptText, turnOnButton);
    }
    // Example: if the layout lacks optOutButton, the message reads Missing required view with ID:
    // com.dranelio.pattern:id/optOutButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
