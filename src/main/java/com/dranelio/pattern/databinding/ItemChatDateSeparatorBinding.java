/*
 * Wraps an inflated chat date separator row, whose root is a LinearLayout, and holds a direct
 * reference to its separatorDate TextView. Callers either inflate the layout through one of the
 * two inflate overloads or pass an existing view to bind. Both routes end in bind, which looks up
 * the child and constructs the holder.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * A ViewBinding creator for {@link R.layout#item_chat_date_separator}.
 */
public final class ItemChatDateSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView separatorDate;

  private ItemChatDateSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView separatorDate) {
    this.rootView = rootView;
    this.separatorDate = separatorDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatDateSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatDateSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that fit it, but attaching is
    // left false here and done by hand below. With attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_chat_date_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatDateSeparatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.separatorDate;
      TextView separatorDate = ViewBindings.findChildViewById(rootView, id);
      if (separatorDate == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemChatDateSeparatorBinding((LinearLayout) rootView, separatorDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
