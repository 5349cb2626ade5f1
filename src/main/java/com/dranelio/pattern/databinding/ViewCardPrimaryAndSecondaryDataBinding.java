/*
 * Gives typed access to the view_card_primary_and_secondary_data layout: its root, several text
 * views, an icon, two barriers, and an included banner container kept as its own nested binding.
 * Both inflate overloads build the layout and pass its root to bind. bind looks up eight children
 * in a fixed order and stops at the first one missing, reporting its id. The banner container is
 * bound through ViewHomeCardBannerBinding.bind as soon as it is found, before the remaining
 * lookups run.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.card.PrimaryAndSecondaryDataCardContentView;

public final class ViewCardPrimaryAndSecondaryDataBinding implements ViewBinding {
  @NonNull
  private final PrimaryAndSecondaryDataCardContentView rootView;

  @NonNull
  public final Barrier bannerBarrier;

  /**
   * Unlike the other fields this holds a nested binding object, not a view. The container view it
   * was built from is not stored separately.
   */
  @NonNull
  public final ViewHomeCardBannerBinding bannerContainer;

  @NonNull
  public final TextView mainDataTextView;

  @NonNull
  public final Barrier secondaryDataBarrier;

  @NonNull
  public final ImageView secondaryDataIcon;

  @NonNull
  public final TextView secondaryDataTextView;

  @NonNull
  public final TextView secondaryDataTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private ViewCardPrimaryAndSecondaryDataBinding(
      @NonNull PrimaryAndSecondaryDataCardContentView rootView, @NonNull Barrier bannerBarrier,
      @NonNull ViewHomeCardBannerBinding bannerContainer, @NonNull TextView mainDataTextView,
      @NonNull Barrier secondaryDataBarrier, @NonNull ImageView secondaryDataIcon,
      @NonNull TextView secondaryDataTextView, @NonNull TextView secondaryDataTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bannerBarrier = bannerBarrier;
    this.bannerContainer = bannerContainer;
    this.mainDataTextView = mainDataTextView;
    this.secondaryDataBarrier = secondaryDataBarrier;
    this.secondaryDataIcon = secondaryDataIcon;
    this.secondaryDataTextView = secondaryDataTextView;
    this.secondaryDataTitleTextView = secondaryDataTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public PrimaryAndSecondaryDataCardContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardPrimaryAndSecondaryDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardPrimaryAndSecondaryDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root rather than the parent. A true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_card_primary_and_secondary_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardPrimaryAndSecondaryDataBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.bannerBarrier;
      Barrier bannerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bannerBarrier == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      // Looked up as a plain View because only the nested binding, not the container's own type,
      // is kept.
      View bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }
      // Any exception from ViewHomeCardBannerBinding.bind propagates from this call before
      // mainDataTextView and the later lookups run.
      ViewHomeCardBannerBinding bannerContainerBinding = ViewHomeCardBannerBinding.bind(bannerContainer);

      id = R.id.mainDataTextView;
      TextView mainDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainDataTextView == null) {
        break missingId;
      }

      id = R.id.secondaryDataBarrier;
      Barrier secondaryDataBarrier = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataBarrier == null) {
        break missingId;
      }

      id = R.id.secondaryDataIcon;
      ImageView secondaryDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataIcon == null) {
        break missingId;
      }

      id = R.id.secondaryDataTextView;
      TextView secondaryDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataTextView == null) {
        break missingId;
      }

      id = R.id.secondaryDataTitleTextView;
      TextView secondaryDataTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDataTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root cast throws ClassCastException if
      // the layout root has another type.
      return new ViewCardPrimaryAndSecondaryDataBinding((PrimaryAndSecondaryDataCardContentView) rootView,
          bannerBarrier, bannerContainerBinding, mainDataTextView, secondaryDataBarrier,
          secondaryDataIcon, secondaryDataTextView, secondaryDataTitleTextView, titleTextView);
    }
    // For example, with every view up to secondaryDataIcon present but secondaryDataTextView
    // absent, id holds R.id.secondaryDataTextView and that full resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
