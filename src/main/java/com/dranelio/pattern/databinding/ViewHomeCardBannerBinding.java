/*
 * Binds a layout made of a single text view, so the binding's root and its banner field point to
 * the same object. inflate builds that view and hands it to bind, which checks for null and casts
 * it.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelio.pattern.R;

public final class ViewHomeCardBannerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView banner;

  private ViewHomeCardBannerBinding(@NonNull TextView rootView, @NonNull TextView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeCardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static ViewHomeCardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_card_banner, parent, false);
    if (attachToParent) {
      // Precondition: a caller passing attachToParent true must also pass a non-null parent. The
      // view is always inflated detached and only added to the parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeCardBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the banner itself.
    TextView banner = (TextView) rootView;

    // If the root is not a TextView, this cast throws ClassCastException.
    return new ViewHomeCardBannerBinding((TextView) rootView, banner);
  }
}
