/*
 * Binds the item_history_card layout: a MaterialCardView with title, subtitle and timestamp texts,
 * an arrow icon, loading, message and retry views, a selector container, a content ViewStub and an
 * included banner. bind resolves each child by ID and builds a nested ViewHomeCardBannerBinding
 * from the banner view, so one call checks both the card and the banner. The stub is only held,
 * never inflated, and this class changes no view's visibility.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dranelio.pattern.R;

public final class ItemHistoryCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * A nested binding rather than a view, built in bind from the view found under R.id.banner.
   */
  @NonNull
  public final ViewHomeCardBannerBinding banner;

  /**
   * Holds the stub itself. Once inflated, a ViewStub removes itself from its parent, so this
   * reference then points at a detached view, and the inflated content must be reached another
   * way, for example through the view that inflate returns.
   */
  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final LinearLayout selectorContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView timestampText;

  @NonNull
  public final TextView title;

  private ItemHistoryCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView arrowIcon, @NonNull ViewHomeCardBannerBinding banner,
      @NonNull ViewStub contentStub, @NonNull ProgressBar loadingBar,
      @NonNull TextView messageText, @NonNull Button retryBtn,
      @NonNull LinearLayout selectorContainer, @NonNull TextView subtitle,
      @NonNull TextView timestampText, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.banner = banner;
    this.contentStub = contentStub;
    this.loadingBar = loadingBar;
    this.messageText = messageText;
    this.retryBtn = retryBtn;
    this.selectorContainer = selectorContainer;
    this.subtitle = subtitle;
    this.timestampText = timestampText;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the card root and not the parent reaches bind; the parent
    // still sets the card's layout params.
    View root = inflater.inflate(R.layout.item_history_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.banner;
      // Looked up as a plain View because it is handed to ViewHomeCardBannerBinding.bind below
      // rather than stored directly.
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      // Runs before the remaining card lookups, so any exception thrown by the banner's bind
      // propagates out of this method before the later card views are checked.
      ViewHomeCardBannerBinding bannerBinding = ViewHomeCardBannerBinding.bind(banner);

      id = R.id.contentStub;
      // bind expects the stub not yet inflated, because an inflated ViewStub is no longer in the
      // hierarchy to be found under this ID.
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.selectorContainer;
      LinearLayout selectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectorContainer == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.timestampText;
      TextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemHistoryCardBinding((MaterialCardView) rootView, arrowIcon, bannerBinding,
          contentStub, loadingBar, messageText, retryBtn, selectorContainer, subtitle,
          timestampText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
