/*
 * Connects the payment setup layout to typed fields: a fragment container, next and previous
 * buttons, and a nested title binding inside a ConstraintLayout root. inflate turns the layout
 * resource into views, and bind resolves them by id in the order the fields are declared before
 * building the holder. A missing view ends bind with a NullPointerException naming it.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityPaymentSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  /**
   * Stores a ViewTaskCompletionTitleBinding made from the titleContainer view, not the view
   * itself.
   */
  @NonNull
  public final ViewTaskCompletionTitleBinding titleContainer;

  private ActivityPaymentSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Button nextButton,
      @NonNull Button previousButton, @NonNull ViewTaskCompletionTitleBinding titleContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached; addView below attaches it only on
    // request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_payment_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSetupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      // The result is cast to FragmentContainerView through the generic return type, so a view of
      // another class under this id throws ClassCastException here.
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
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

      // titleContainer is looked up last, so a layout missing both buttons and the title reports
      // nextButton first.
      id = R.id.titleContainer;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      ViewTaskCompletionTitleBinding binding_titleContainer = ViewTaskCompletionTitleBinding.bind(titleContainer);

      return new ActivityPaymentSetupBinding((ConstraintLayout) rootView, fragmentContainer,
          nextButton, previousButton, binding_titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
