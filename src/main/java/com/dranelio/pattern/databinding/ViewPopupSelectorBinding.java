/*
 * Binds the popup selector layout. The root is a ConstraintLayout with four arrow views, a
 * MaterialCardView named container and a RecyclerView named itemList. inflate builds the tree from
 * R.layout.view_popup_selector and hands it to bind. bind looks up all six children in a fixed
 * order and throws NullPointerException naming the first one not found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;

public final class ViewPopupSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four arrow fields are typed as plain View, so any view class in the layout satisfies them.
   * Only container and itemList are cast.
   */
  @NonNull
  public final View arrowBottom;

  @NonNull
  public final View arrowEnd;

  @NonNull
  public final View arrowStart;

  @NonNull
  public final View arrowTop;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final RecyclerView itemList;

  private ViewPopupSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull View arrowBottom, @NonNull View arrowEnd, @NonNull View arrowStart,
      @NonNull View arrowTop, @NonNull MaterialCardView container,
      @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.arrowBottom = arrowBottom;
    this.arrowEnd = arrowEnd;
    this.arrowStart = arrowStart;
    this.arrowTop = arrowTop;
    this.container = container;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ViewPopupSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and the new root is returned detached unless the addView
    // below runs. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.view_popup_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupSelectorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // Lookup order is arrowBottom, arrowEnd, arrowStart, arrowTop, container, itemList. For
    // example, if arrowEnd and itemList are both missing, the error names arrowEnd.
    missingId: {
      id = R.id.arrowBottom;
      View arrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (arrowBottom == null) {
        break missingId;
      }

      id = R.id.arrowEnd;
      View arrowEnd = ViewBindings.findChildViewById(rootView, id);
      if (arrowEnd == null) {
        break missingId;
      }

      id = R.id.arrowStart;
      View arrowStart = ViewBindings.findChildViewById(rootView, id);
      if (arrowStart == null) {
        break missingId;
      }

      id = R.id.arrowTop;
      View arrowTop = ViewBindings.findChildViewById(rootView, id);
      if (arrowTop == null) {
        break missingId;
      }

      id = R.id.container;
      // If this ID belongs to a view that is not a MaterialCardView, the cast throws
      // ClassCastException before any missing-ID check.
      MaterialCardView container = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.itemList;
      // The list is looked up last, so its absence is reported only when all five earlier views
      // exist.
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a ConstraintLayout for this
      // cast to pass.
      return new ViewPopupSelectorBinding((ConstraintLayout) rootView, arrowBottom, arrowEnd,
          arrowStart, arrowTop, container, itemList);
    }
    // id still holds the ID of the lookup that returned null, and here it becomes a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
