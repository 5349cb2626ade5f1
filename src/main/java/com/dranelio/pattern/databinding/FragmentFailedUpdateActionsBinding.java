/*
 * Holds typed references to the three text views of the fragment_failed_update_actions layout, all
 * inside a LinearLayout root. Inflating and binding happen in that order: either inflate overload
 * builds the view tree and passes it to bind, which checks createTicketForUpdate, dismissUpdate
 * and retryUpdate in turn and stops with an exception at the first one not found.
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

public final class FragmentFailedUpdateActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createTicketForUpdate;

  @NonNull
  public final TextView dismissUpdate;

  @NonNull
  public final TextView retryUpdate;

  private FragmentFailedUpdateActionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createTicketForUpdate, @NonNull TextView dismissUpdate,
      @NonNull TextView retryUpdate) {
    this.rootView = rootView;
    this.createTicketForUpdate = createTicketForUpdate;
    this.dismissUpdate = dismissUpdate;
    this.retryUpdate = retryUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFailedUpdateActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the layout's root element have nothing to produce
    // layout params from, and the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFailedUpdateActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_failed_update_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFailedUpdateActionsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read which ID failed.
    int id;
    missingId: {
      id = R.id.createTicketForUpdate;
      TextView createTicketForUpdate = ViewBindings.findChildViewById(rootView, id);
      if (createTicketForUpdate == null) {
        break missingId;
      }

      id = R.id.dismissUpdate;
      TextView dismissUpdate = ViewBindings.findChildViewById(rootView, id);
      if (dismissUpdate == null) {
        break missingId;
      }

      id = R.id.retryUpdate;
      TextView retryUpdate = ViewBindings.findChildViewById(rootView, id);
      if (retryUpdate == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a LinearLayout; another root type raises
      // ClassCastException.
      return new FragmentFailedUpdateActionsBinding((LinearLayout) rootView, createTicketForUpdate,
          dismissUpdate, retryUpdate);
    }
    // getResourceName turns the numeric ID back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
