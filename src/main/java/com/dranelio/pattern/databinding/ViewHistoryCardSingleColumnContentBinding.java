/*
 * Binds the single-column card content: two TextViews for the current value and its detail, plus
 * an ImageView, under a ConstraintLayout root. inflate builds the tree, and bind looks up
 * currentData, currentDataDetail and dataImage in that order. bind returns a binding only when all
 * three are present. The first missing id stops the search and is thrown as a NullPointerException
 * naming that resource.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ViewHistoryCardSingleColumnContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The currentData and dataImage ids also appear in other card bindings. Lookups run only under
   * the given root, so the same id in another inflated tree does not interfere.
   */
  @NonNull
  public final TextView currentData;

  @NonNull
  public final TextView currentDataDetail;

  @NonNull
  public final ImageView dataImage;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private ViewHistoryCardSingleColumnContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentData, @NonNull TextView currentDataDetail,
      @NonNull ImageView dataImage) {
    this.rootView = rootView;
    this.currentData = currentData;
    this.currentDataDetail = currentDataDetail;
    this.dataImage = dataImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryCardSingleColumnContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryCardSingleColumnContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. It must be non-null when attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_history_card_single_column_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryCardSingleColumnContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.currentData;
      TextView currentData = ViewBindings.findChildViewById(rootView, id);
      if (currentData == null) {
        break missingId;
      }

      id = R.id.currentDataDetail;
      TextView currentDataDetail = ViewBindings.findChildViewById(rootView, id);
      if (currentDataDetail == null) {
        break missingId;
      }

      id = R.id.dataImage;
      ImageView dataImage = ViewBindings.findChildViewById(rootView, id);
      if (dataImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewHistoryCardSingleColumnContentBinding((ConstraintLayout) rootView, currentData,
          currentDataDetail, dataImage);
    }
    // id holds the failed lookup's id, for example R.id.currentDataDetail when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
