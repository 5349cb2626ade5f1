/*
 * Binds the item_task_value layout, a RelativeLayout root holding a task icon and a value text.
 * inflate delegates to bind, which looks up the icon, then the value. It either builds the holder
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ItemTaskValueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskValue;

  private ItemTaskValueBinding(@NonNull RelativeLayout rootView, @NonNull ImageView taskIcon,
      @NonNull TextView taskValue) {
    this.rootView = rootView;
    this.taskIcon = taskIcon;
    this.taskValue = taskValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. It gets the view through addView below
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_task_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskValueBinding bind(@NonNull View rootView) {
    int id;
    // Labeled so each failed lookup can jump to the error path. If taskIcon is present and
    // taskValue is not, id is taskValue when the block exits.
    missingId: {
      id = R.id.taskIcon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.taskValue;
      TextView taskValue = ViewBindings.findChildViewById(rootView, id);
      if (taskValue == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so missing children are reported before
      // a wrong root type.
      return new ItemTaskValueBinding((RelativeLayout) rootView, taskIcon, taskValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
