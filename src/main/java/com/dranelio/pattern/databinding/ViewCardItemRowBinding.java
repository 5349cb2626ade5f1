/*
 * Gives typed access to the view_card_item_row layout: a CardItemRowView root plus its image and
 * text children. Both inflate overloads build the layout and pass its root to bind, which can also
 * be called on an existing view. bind looks up each child and constructs the object only once all
 * of them are found.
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
import com.dranelio.pattern.view.card.CardItemRowView;

public final class ViewCardItemRowBinding implements ViewBinding {
  @NonNull
  private final CardItemRowView rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ViewCardItemRowBinding(@NonNull CardItemRowView rootView, @NonNull ImageView image,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public CardItemRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from it while still
    // returning the inflated root. The root is attached by hand afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_card_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardItemRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardItemRowView.
      return new ViewCardItemRowBinding((CardItemRowView) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
