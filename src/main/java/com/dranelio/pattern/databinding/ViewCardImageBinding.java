/*
 * Wraps the view_card_image layout, whose root is an ImageCardContentView and which exposes no
 * child views. inflate creates that root and passes it to bind, which rejects null and casts it.
 * getRoot then returns the custom view typed as ImageCardContentView.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.ImageCardContentView;

public final class ViewCardImageBinding implements ViewBinding {
  @NonNull
  private final ImageCardContentView rootView;

  private ViewCardImageBinding(@NonNull ImageCardContentView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardImageBinding bind(@NonNull View rootView) {
    // No children are looked up and a cast of null succeeds, so without this check a null root
    // would be stored silently instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewCardImageBinding((ImageCardContentView) rootView);
  }
}
