package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

/**
 * Binding for item_history_details_header_journal with its three date text views. All fields are
 * set, or bind throws.
 */
public final class ItemHistoryDetailsHeaderJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayOfWeekText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView yearText;

  private ItemHistoryDetailsHeaderJournalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayOfWeekText, @NonNull TextView dayText, @NonNull TextView yearText) {
    this.rootView = rootView;
    this.dayOfWeekText = dayOfWeekText;
    this.dayText = dayText;
    this.yearText = yearText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDetailsHeaderJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDetailsHeaderJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent's layout params apply without the view being added twice
    // when attachToParent adds it below.
    View root = inflater.inflate(R.layout.item_history_details_header_journal, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDetailsHeaderJournalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id still set.
    int id;
    // Lookups run in field order. When several are missing, only the first is named.
    missingId: {
      id = R.id.dayOfWeekText;
      TextView dayOfWeekText = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekText == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.yearText;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, else ClassCastException.
      return new ItemHistoryDetailsHeaderJournalBinding((ConstraintLayout) rootView, dayOfWeekText,
          dayText, yearText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
