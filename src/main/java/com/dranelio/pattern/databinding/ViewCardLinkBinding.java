/*
 * Holds the view_card_link layout's LinkCardContentView root and two text children, the
 * description and the URL. A fresh inflation and the binding of an existing view both end in bind,
 * which checks the description first and the URL second.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.LinkCardContentView;

public final class ViewCardLinkBinding implements ViewBinding {
  @NonNull
  private final LinkCardContentView rootView;

  @NonNull
  public final TextView linkDescription;

  @NonNull
  public final TextView linkUrl;

  private ViewCardLinkBinding(@NonNull LinkCardContentView rootView,
      @NonNull TextView linkDescription, @NonNull TextView linkUrl) {
    this.rootView = rootView;
    this.linkDescription = linkDescription;
    this.linkUrl = linkUrl;
  }

  @Override
  @NonNull
  public LinkCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects, not the
    // parent. With attachToParent true the root is then added, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_card_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardLinkBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // Lookups run in order and the first miss wins. For example, if linkDescription is found but
    // linkUrl is not, id stays R.id.linkUrl and the message names linkUrl.
    missingId: {
      id = R.id.linkDescription;
      TextView linkDescription = ViewBindings.findChildViewById(rootView, id);
      if (linkDescription == null) {
        break missingId;
      }

      id = R.id.linkUrl;
      TextView linkUrl = ViewBindings.findChildViewById(rootView, id);
      if (linkUrl == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root cast throws ClassCastException for any
      // other root type.
      return new ViewCardLinkBinding((LinkCardContentView) rootView, linkDescription, linkUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
