/*
 * Inflates the meditation-done layout, whose ScrollView root holds one TextView, finalMessageText,
 * and keeps typed references to both. inflate creates the tree and hands it to bind, which checks
 * that the text view exists before calling the private constructor. A missing view ends in a
 * NullPointerException carrying the resource name of its id.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class FragmentMeditationDoneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView finalMessageText;

  private FragmentMeditationDoneBinding(@NonNull ScrollView rootView,
      @NonNull TextView finalMessageText) {
    this.rootView = rootView;
    this.finalMessageText = finalMessageText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeditationDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeditationDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so the inflater never attaches the root itself; the
    // manual addView below does that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meditation_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeditationDoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.finalMessageText;
      TextView finalMessageText = ViewBindings.findChildViewById(rootView, id);
      if (finalMessageText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ScrollView; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentMeditationDoneBinding((ScrollView) rootView, finalMessageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
