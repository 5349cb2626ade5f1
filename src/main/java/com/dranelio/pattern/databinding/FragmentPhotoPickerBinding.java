/*
 * Binds the photo picker layout's views to typed fields. inflate builds the tree from the layout
 * resource and passes it to bind, which fills the fields in a fixed order and throws on the first
 * absent view. The ConstraintLayout root serves twice, as the private root and as the public
 * pictureContainer, so both always refer to the same object.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentPhotoPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group infoGroup;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * The same object as the root rather than a separate child, so any change to it affects the
   * whole layout.
   */
  @NonNull
  public final ConstraintLayout pictureContainer;

  @NonNull
  public final ImageView previewPicture;

  private FragmentPhotoPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group infoGroup, @NonNull ImageView infoIcon, @NonNull TextView infoText,
      @NonNull ProgressBar loadingBar, @NonNull ConstraintLayout pictureContainer,
      @NonNull ImageView previewPicture) {
    this.rootView = rootView;
    this.infoGroup = infoGroup;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.loadingBar = loadingBar;
    this.pictureContainer = pictureContainer;
    this.previewPicture = previewPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPickerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups stop at the first null: with infoText absent, id is left at R.id.infoText and the
    // loadingBar and previewPicture lookups never run.
    missingId: {
      id = R.id.infoGroup;
      Group infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // pictureContainer needs no lookup because it is the root itself, which findChildViewById
      // could not return since it searches only descendants. id is left untouched, so a later
      // failure still reports the right view.
      ConstraintLayout pictureContainer = (ConstraintLayout) rootView;

      id = R.id.previewPicture;
      ImageView previewPicture = ViewBindings.findChildViewById(rootView, id);
      if (previewPicture == null) {
        break missingId;
      }

      return new FragmentPhotoPickerBinding((ConstraintLayout) rootView, infoGroup, infoIcon,
          infoText, loadingBar, pictureContainer, previewPicture);
    }
    // getResourceName resolves the id left by the break into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
