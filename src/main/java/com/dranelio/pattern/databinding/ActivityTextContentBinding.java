/*
 * Binds the text-content layout, a ScrollView root with a done button and a text view. Both
 * inflate overloads end in bind, which resolves the two children by id and returns a binding only
 * when both are found.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;

public final class ActivityTextContentBinding implements ViewBinding {
  /**
   * A ScrollView root, so the content it wraps can scroll; getRoot returns this same view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final TextView textView;

  private ActivityTextContentBinding(@NonNull ScrollView rootView, @NonNull Button doneBtn,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_text_content, parent, false);
    // attachToParent true with a null parent fails at addView; the inflater itself is never asked
    // to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextContentBinding bind(@NonNull View rootView) {
    int id;
    // doneBtn is looked up before textView, so if both are missing the error names doneBtn.
    missingId: {
      id = R.id.doneBtn;
      Button doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast to ScrollView fixes the layout's root type; a different root throws
      // ClassCastException here.
      return new ActivityTextContentBinding((ScrollView) rootView, doneBtn, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
