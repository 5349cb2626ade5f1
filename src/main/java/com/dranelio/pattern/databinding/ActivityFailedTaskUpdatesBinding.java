/*
 * Binds the activity_failed_task_updates layout, a ConstraintLayout root holding one RecyclerView
 * of cards. Both inflate overloads end in bind. bind finds the list by id and wraps it with the
 * root, or throws an exception naming the id it could not find.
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

import com.dranelio.pattern.R;

public final class ActivityFailedTaskUpdatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView cardList;

  private ActivityFailedTaskUpdatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView cardList) {
    this.rootView = rootView;
    this.cardList = cardList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFailedTaskUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFailedTaskUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root view, not the parent, goes to bind. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_failed_task_updates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFailedTaskUpdatesBinding bind(@NonNull View rootView) {
    int id;
    // The only possible break is for cardList, so the message names that id.
    missingId: {
      id = R.id.cardList;
      RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new ActivityFailedTaskUpdatesBinding((ConstraintLayout) rootView, cardList);
    }
    // The resource name of the missing id is used for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
