/*
 * Maps the pin code layout, a RelativeLayout root, onto typed fields: the biometric and cancel
 * buttons, the pin input with its container and prompt, and a plain View named
 * centeringPlaceholder. The inflate overloads create the views from the layout resource. bind then
 * resolves all six ids in declaration order and either returns the holder or throws a
 * NullPointerException carrying the resource name of the first id it could not find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityPinCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton biometricBtn;

  @NonNull
  public final Button cancelBtn;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View centeringPlaceholder;

  @NonNull
  public final EditText pinCodeInput;

  @NonNull
  public final LinearLayout pinCodeInputContainer;

  @NonNull
  public final TextView pinCodePrompt;

  private ActivityPinCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton biometricBtn, @NonNull Button cancelBtn,
      @NonNull View centeringPlaceholder, @NonNull EditText pinCodeInput,
      @NonNull LinearLayout pinCodeInputContainer, @NonNull TextView pinCodePrompt) {
    this.rootView = rootView;
    this.biometricBtn = biometricBtn;
    this.cancelBtn = cancelBtn;
    this.centeringPlaceholder = centeringPlaceholder;
    this.pinCodeInput = pinCodeInput;
    this.pinCodeInputContainer = pinCodeInputContainer;
    this.pinCodePrompt = pinCodePrompt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With six lookups the block has six exits; id is overwritten just before each one, which is
    // what ties the thrown message to the failed lookup.
    missingId: {
      id = R.id.biometricBtn;
      ImageButton biometricBtn = ViewBindings.findChildViewById(rootView, id);
      if (biometricBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.centeringPlaceholder;
      View centeringPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (centeringPlaceholder == null) {
        break missingId;
      }

      id = R.id.pinCodeInput;
      // If the view under pinCodeInput is not an EditText, the implicit cast of
      // findChildViewById's generic result throws ClassCastException rather than the missing-view
      // exception.
      EditText pinCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeInput == null) {
        break missingId;
      }

      id = R.id.pinCodeInputContainer;
      LinearLayout pinCodeInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeInputContainer == null) {
        break missingId;
      }

      id = R.id.pinCodePrompt;
      TextView pinCodePrompt = ViewBindings.findChildViewById(rootView, id);
      if (pinCodePrompt == null) {
        break missingId;
      }

      return new ActivityPinCodeBinding((RelativeLayout) rootView, biometricBtn, cancelBtn,
          centeringPlaceholder, pinCodeInput, pinCodeInputContainer, pinCodePrompt);
    }
    // Example: when biometricBtn is found but cancelBtn is not, id equals R.id.cancelBtn here, and
    // getResourceName returns a name ending in id/cancelBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
