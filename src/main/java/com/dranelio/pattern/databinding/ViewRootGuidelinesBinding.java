/*
 * Binds the four margin Guidelines of a layout whose views are inflated straight into a
 * caller-supplied parent. inflate adds those views to the parent and then passes that same parent
 * to bind, so the parent itself becomes the binding's root. bind looks up each guideline id under
 * the root in a fixed order. It either returns a binding holding all four or throws naming the id
 * that was not found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewRootGuidelinesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline rootMarginBottom;

  @NonNull
  public final Guideline rootMarginEnd;

  @NonNull
  public final Guideline rootMarginStart;

  @NonNull
  public final Guideline rootMarginTop;

  private ViewRootGuidelinesBinding(@NonNull View rootView, @NonNull Guideline rootMarginBottom,
      @NonNull Guideline rootMarginEnd, @NonNull Guideline rootMarginStart,
      @NonNull Guideline rootMarginTop) {
    this.rootView = rootView;
    this.rootMarginBottom = rootMarginBottom;
    this.rootMarginEnd = rootMarginEnd;
    this.rootMarginStart = rootMarginStart;
    this.rootMarginTop = rootMarginTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRootGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout has no root of its own to return, so a null parent
    // is rejected here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Giving a non-null parent to this inflate overload attaches the new views to it, which is why
    // bind then receives parent instead of the inflate result.
    inflater.inflate(R.layout.view_root_guidelines, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRootGuidelinesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rootMarginBottom;
      Guideline rootMarginBottom = ViewBindings.findChildViewById(rootView, id);
      if (rootMarginBottom == null) {
        break missingId;
      }

      id = R.id.rootMarginEnd;
      Guideline rootMarginEnd = ViewBindings.findChildViewById(rootView, id);
      if (rootMarginEnd == null) {
        break missingId;
      }

      id = R.id.rootMarginStart;
      Guideline rootMarginStart = ViewBindings.findChildViewById(rootView, id);
      if (rootMarginStart == null) {
        break missingId;
      }

      id = R.id.rootMarginTop;
      Guideline rootMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (rootMarginTop == null) {
        break missingId;
      }

      return new ViewRootGuidelinesBinding(rootView, rootMarginBottom, rootMarginEnd,
          rootMarginStart, rootMarginTop);
    }
    // Reached only through a break, with id still holding the failed lookup; with both
    // rootMarginEnd and rootMarginTop absent, the message names rootMarginEnd because it is
    // checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
