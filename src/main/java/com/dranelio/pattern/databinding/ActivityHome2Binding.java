/*
 * Binds the activity_home2 layout to typed fields for its action button, its Compose host and its
 * root RelativeLayout. inflate builds the view tree and hands it to bind. bind looks up each
 * required child by id and either returns a binding holding them or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dranelio.pattern.R;

public final class ActivityHome2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton adHocFab;

  @NonNull
  public final ComposeView composeView;

  /**
   * Refers to the same RelativeLayout as rootView, not to a child of it.
   */
  @NonNull
  public final RelativeLayout content;

  private ActivityHome2Binding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton adHocFab, @NonNull ComposeView composeView,
      @NonNull RelativeLayout content) {
    this.rootView = rootView;
    this.adHocFab = adHocFab;
    this.composeView = composeView;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHome2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterward, so bind always receives the layout root
    // itself; passing attachToParent as true with a null parent throws a NullPointerException
    // here.
    View root = inflater.inflate(R.layout.activity_home2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHome2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order, so if both children are missing the error names
      // adHocFab.
      id = R.id.adHocFab;
      FloatingActionButton adHocFab = ViewBindings.findChildViewById(rootView, id);
      if (adHocFab == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      RelativeLayout content = (RelativeLayout) rootView;

      // The cast throws ClassCastException if the given view is not a RelativeLayout.
      return new ActivityHome2Binding((RelativeLayout) rootView, adHocFab, composeView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
