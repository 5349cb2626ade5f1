/*
 * Binds the views of the phone-number verification layout to typed fields, so callers reach them
 * without repeated lookups. Either inflate overload builds the tree from the layout resource and
 * hands it to bind. bind looks up each of the sixteen child views by id in a fixed order and
 * builds the object only when all of them are found. Every field is final and set once in the
 * private constructor, so an instance always holds views from the tree whose ScrollView root
 * getRoot returns. A missing child stops binding with a NullPointerException naming its id, and a
 * root of another type fails the ScrollView cast.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.EditTextFormFieldContainer;

public final class FragmentPhoneNumberVerificationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; every child field
   * below is found inside it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView codeExpirationText;

  @NonNull
  public final EditText codeField;

  @NonNull
  public final EditTextFormFieldContainer codeFieldContainer;

  /**
   * A ConstraintLayout Group: setting its visibility applies it to every view the Group references
   * in the layout, so one call can show or hide a set of views together.
   */
  @NonNull
  public final Group codeSentGroup;

  @NonNull
  public final TextView codeSentText;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * A Group like codeSentGroup; its visibility carries over to the views it references.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final Button optOutButton;

  @NonNull
  public final Button promptActionButton;

  @NonNull
  public final Group promptGroup;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final Button resendCodeButton;

  @NonNull
  public final Button resendOptOutButton;

  @NonNull
  public final TextView resendTimerText;

  @NonNull
  public final Button submitCodeButton;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after its
   * lookup returned non-null.
   */
  private FragmentPhoneNumberVerificationBinding(@NonNull ScrollView rootView,
      @NonNull TextView codeExpirationText, @NonNull EditText codeField,
      @NonNull EditTextFormFieldContainer codeFieldContainer, @NonNull Group codeSentGroup,
      @NonNull TextView codeSentText, @NonNull ProgressBar loadingBar,
      @NonNull Group loadingGroup, @NonNull TextView loadingText, @NonNull Button optOutButton,
      @NonNull Button promptActionButton, @NonNull Group promptGroup, @NonNull TextView promptText,
      @NonNull Button resendCodeButton, @NonNull Button resendOptOutButton,
      @NonNull TextView resendTimerText, @NonNull Button submitCodeButton) {
    this.rootView = rootView;
    this.codeExpirationText = codeExpirationText;
    this.codeField = codeField;
    this.codeFieldContainer = codeFieldContainer;
    this.codeSentGroup = codeSentGroup;
    this.codeSentText = codeSentText;
    this.loadingBar = loadingBar;
    this.loadingGroup = loadingGroup;
    this.loadingText = loadingText;
    this.optOutButton = optOutButton;
    this.promptActionButton = promptActionButton;
    this.promptGroup = promptGroup;
    this.promptText = promptText;
    this.resendCodeButton = resendCodeButton;
    this.resendOptOutButton = resendOptOutButton;
    this.resendTimerText = resendTimerText;
    this.submitCodeButton = submitCodeButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params and
   * the root stays detached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentPhoneNumberVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneNumberVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent's type while leaving attachment to the check below.
    View root = inflater.inflate(R.layout.fragment_phone_number_verification, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a tree with a missing view is already added to parent when
    // bind throws.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, but rootView must be this layout's ScrollView root, because
   * the final cast assumes it.
   */
  @NonNull
  public static FragmentPhoneNumberVerificationBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run top to bottom and only the first absent view is reported: if codeField and
    // submitCodeButton are both absent, id stays at R.id.codeField, the other fourteen lookups
    // never run, and the message names codeField alone.
    missingId: {
      id = R.id.codeExpirationText;
      // findChildViewById searches only rootView's descendants, not rootView itself, and returns
      // null rather than throwing when the id is absent.
      TextView codeExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (codeExpirationText == null) {
        break missingId;
      }

      id = R.id.codeField;
      EditText codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.codeFieldContainer;
      // The lookup's return type comes from this variable, so a view of another class under this
      // id throws a ClassCastException here instead of reaching the null check.
      EditTextFormFieldContainer codeFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeFieldContainer == null) {
        break missingId;
      }

      id = R.id.codeSentGroup;
      Group codeSentGroup = ViewBindings.findChildViewById(rootView, id);
      if (codeSentGroup == null) {
        break missingId;
      }

      id = R.id.codeSentText;
      TextView codeSentText = ViewBindings.findChildViewById(rootView, id);
      if (codeSentText == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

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

      id = R.id.promptActionButton;
      Button promptActionButton = ViewBindings.findChildViewById(rootView, id);
      if (promptActionButton == null) {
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

      id = R.id.resendCodeButton;
      Button resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.resendOptOutButton;
      Button resendOptOutButton = ViewBindings.findChildViewById(rootView, id);
      if (resendOptOutButton == null) {
        break missingId;
      }

      id = R.id.resendTimerText;
      TextView resendTimerText = ViewBindings.findChildViewById(rootView, id);
      if (resendTimerText == null) {
        break missingId;
      }

      id = R.id.submitCodeButton;
      Button submitCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (submitCodeButton == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a ScrollView throws a
      // ClassCastException here, which the null checks do not catch.
      return new FragmentPhoneNumberVerificationBinding((ScrollView) rootView, codeExpirationText,
          codeField, codeFieldContainer, codeSentGroup, codeSentText, loadingBar, loadingGroup,
          loadingText, optOutButton, promptActionButton, promptGroup, promptText, resendCodeButton,
          resendOptOutButton, resendTimerText, submitCodeButton);
    }
    // Reached only through a break, with id still holding the first view that was not found;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
