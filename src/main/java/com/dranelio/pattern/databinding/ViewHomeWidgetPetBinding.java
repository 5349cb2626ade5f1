/*
 * Binds the pet home widget. The root is a PetHomeWidgetView with two required children: an
 * ImageView named petImage and a TextView named petName. inflate builds the tree from
 * R.layout.view_home_widget_pet and passes the root to bind. bind returns a binding holding all
 * three views, or throws NullPointerException naming the first missing child.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.widget.PetHomeWidgetView;

public final class ViewHomeWidgetPetBinding implements ViewBinding {
  @NonNull
  private final PetHomeWidgetView rootView;

  @NonNull
  public final ImageView petImage;

  @NonNull
  public final TextView petName;

  private ViewHomeWidgetPetBinding(@NonNull PetHomeWidgetView rootView,
      @NonNull ImageView petImage, @NonNull TextView petName) {
    this.rootView = rootView;
    this.petImage = petImage;
    this.petName = petName;
  }

  @Override
  @NonNull
  public PetHomeWidgetView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeWidgetPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeWidgetPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. attachToRoot is
    // false, so the returned view is the new root.
    View root = inflater.inflate(R.layout.view_home_widget_pet, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeWidgetPetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // The lookups run petImage first, then petName. If both are missing, the error names petImage,
    // because control breaks out before petName is looked up.
    missingId: {
      id = R.id.petImage;
      ImageView petImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (petImage == null) {
        break missingId;
      }

      id = R.id.petName;
      TextView petName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (petName == null) {
        break missingId;
      }

      // The root is cast to PetHomeWidgetView. A different root class throws ClassCastException
      // after both children have already been found.
      return new ViewHomeWidgetPetBinding((PetHomeWidgetView) rootView, petImage, petName);
    }
    // This line converts the missing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
