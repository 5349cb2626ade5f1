/*
 * Binds a contacts list section header: a LinearLayout root with an addBtn ImageButton and a title
 * TextView. inflate turns the layout into views and hands the root to bind. bind looks up both
 * children in turn and throws NullPointerException naming the first id not found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * A ViewBinding creator for {@link R.layout#item_contacts_section_header}.
 */
public final class ItemContactsSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addBtn;

  @NonNull
  public final TextView headerTitle;

  private ItemContactsSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addBtn, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflation via addView, so a true attachToParent with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.item_contacts_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsSectionHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addBtn;
      ImageButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      // The layout id is header_title while the field is headerTitle, so search the layout for the
      // underscored name.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // Both children were found; the cast requires a LinearLayout root.
      return new ItemContactsSectionHeaderBinding((LinearLayout) rootView, addBtn, headerTitle);
    }
    // If both views are missing, addBtn is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
