/*
 * Binds a layout whose root is a LogoHomeWidgetView holding one required HorizontalLogoImageView
 * with the ID logoView. inflate builds the tree from R.layout.view_home_widget_logo and passes it
 * to bind. bind returns the binding, or throws NullPointerException naming logoView if that child
 * is absent.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.HorizontalLogoImageView;
import com.dranelio.pattern.view.widget.LogoHomeWidgetView;

public final class ViewHomeWidgetLogoBinding implements ViewBinding {
  @NonNull
  private final LogoHomeWidgetView rootView;

  @NonNull
  public final HorizontalLogoImageView logoView;

  private ViewHomeWidgetLogoBinding(@NonNull LogoHomeWidgetView rootView,
      @NonNull HorizontalLogoImageView logoView) {
    this.rootView = rootView;
    this.logoView = logoView;
  }

  @Override
  @NonNull
  public LogoHomeWidgetView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeWidgetLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeWidgetLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_widget_logo, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, because the root is
    // added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeWidgetLogoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID so it can be reported.
    int id;
    // Because there is a single lookup, id can only be R.id.logoView when the throw after this
    // block runs.
    missingId: {
      id = R.id.logoView;
      HorizontalLogoImageView logoView =
          (HorizontalLogoImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      // The root is cast to LogoHomeWidgetView, so a root of any other class throws
      // ClassCastException even when logoView is present.
      return new ViewHomeWidgetLogoBinding((LogoHomeWidgetView) rootView, logoView);
    }
    // This line resolves the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
