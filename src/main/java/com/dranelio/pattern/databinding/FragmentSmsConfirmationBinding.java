/*
 * Binds the fragment_sms_confirmation layout, whose root is a ScrollView, to an object holding a
 * Button and a TextView from it. inflate delegates to bind, which resolves both children by id and
 * throws naming the first absent one, so a returned instance never has a null field.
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

public final class FragmentSmsConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView promptText;

  private FragmentSmsConfirmationBinding(@NonNull ScrollView rootView, @NonNull Button doneButton,
      @NonNull TextView promptText) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes LayoutInflater return the layout root itself; parent, if
    // given, only supplies the root's LayoutParams, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_sms_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // doneButton is checked first, so with both children absent the message names doneButton.
      id = R.id.promptText;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      // The ScrollView cast happens only after both lookups succeed, so a wrong root type surfaces
      // as ClassCastException, not as a missing-view error.
      return new FragmentSmsConfirmationBinding((ScrollView) rootView, doneButton, promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
