/*
 * Exposes the nine views of the registration form layout under a RelativeLayout root: the terms
 * check box with its container and link text, a custom fields container, an error text, a
 * RecyclerView field list, a logo view, a header text and a save button. inflate produces the view
 * tree, and bind checks every id in field order. bind returns one holder built from all nine, or
 * throws for the first one absent. The fields are final and public, so a binding never changes
 * which views it points at.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.HorizontalLogoImageView;

public final class ActivityRegistrationFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox acceptTermsCheckBox;

  @NonNull
  public final LinearLayout customFieldsContainer;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final RecyclerView fieldList;

  @NonNull
  public final HorizontalLogoImageView logoView;

  @NonNull
  public final TextView registrationHeaderText;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView termsAndConditionBtn;

  /**
   * Named exactly as the id termsAndContidionsContainer that bind looks up.
   */
  @NonNull
  public final LinearLayout termsAndContidionsContainer;

  private ActivityRegistrationFormBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox acceptTermsCheckBox, @NonNull LinearLayout customFieldsContainer,
      @NonNull TextView errorMessage, @NonNull RecyclerView fieldList,
      @NonNull HorizontalLogoImageView logoView, @NonNull TextView registrationHeaderText,
      @NonNull Button saveBtn, @NonNull TextView termsAndConditionBtn,
      @NonNull LinearLayout termsAndContidionsContainer) {
    this.rootView = rootView;
    this.acceptTermsCheckBox = acceptTermsCheckBox;
    this.customFieldsContainer = customFieldsContainer;
    this.errorMessage = errorMessage;
    this.fieldList = fieldList;
    this.logoView = logoView;
    this.registrationHeaderText = registrationHeaderText;
    this.saveBtn = saveBtn;
    this.termsAndConditionBtn = termsAndConditionBtn;
    this.termsAndContidionsContainer = termsAndContidionsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching even when attachToParent is true, so the addView call
    // below is the only place it joins parent; a null parent then throws.
    View root = inflater.inflate(R.layout.activity_registration_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationFormBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All nine lookups must succeed before the constructor runs, so a partly found layout never
    // yields a binding.
    missingId: {
      id = R.id.acceptTermsCheckBox;
      CheckBox acceptTermsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptTermsCheckBox == null) {
        break missingId;
      }

      id = R.id.customFieldsContainer;
      LinearLayout customFieldsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsContainer == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.fieldList;
      RecyclerView fieldList = ViewBindings.findChildViewById(rootView, id);
      if (fieldList == null) {
        break missingId;
      }

      id = R.id.logoView;
      // HorizontalLogoImageView is a class from the project's view package; if the view under
      // logoView is of another class, the generic lookup throws ClassCastException.
      HorizontalLogoImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.registrationHeaderText;
      TextView registrationHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (registrationHeaderText == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.termsAndConditionBtn;
      TextView termsAndConditionBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionBtn == null) {
        break missingId;
      }

      id = R.id.termsAndContidionsContainer;
      LinearLayout termsAndContidionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsAndContidionsContainer == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches field order;
      // swapping two TextView arguments such as errorMessage and registrationHeaderText would
      // still compile.
      return new ActivityRegistrationFormBinding((RelativeLayout) rootView, acceptTermsCheckBox,
          customFieldsContainer, errorMessage, fieldList, logoView, registrationHeaderText, saveBtn,
          termsAndConditionBtn, termsAndContidionsContainer);
    }
    // With acceptTermsCheckBox present and customFieldsContainer absent, id holds
    // R.id.customFieldsContainer, giving a message that ends in id/customFieldsContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
