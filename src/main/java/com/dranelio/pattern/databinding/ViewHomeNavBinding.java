/*
 * Wraps the view_home_nav layout, whose root is itself a NavView, so rootView and navView in a
 * binding point to the same object. bind does no id lookup; it only casts the given view.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ViewHomeNavBinding implements ViewBinding {
  @NonNull
  private final NavView rootView;

  @NonNull
  public final NavView navView;

  private ViewHomeNavBinding(@NonNull NavView rootView, @NonNull NavView navView) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @Override
  @NonNull
  public NavView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeNavBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation, so a null view fails with a message naming
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a NavView.
    NavView navView = (NavView) rootView;

    return new ViewHomeNavBinding((NavView) rootView, navView);
  }
}
