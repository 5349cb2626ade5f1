/*
 * Binds the activity_learn layout, rooted at a RelativeLayout, into typed fields for a card list,
 * search controls, a banner, a navigation view and a fragment host. inflate builds the tree and
 * hands the root to bind. bind performs eight id lookups in field order and takes content straight
 * from the root. Any lookup that returns null stops binding with a NullPointerException naming
 * that id. A completed instance holds every field non-null.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityLearnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView cardList;

  /**
   * Same object as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final NavView navView;

  @NonNull
  public final FragmentContainerView planHeaderFragment;

  /**
   * Found by id under the root, so it is a different RelativeLayout from content.
   */
  @NonNull
  public final RelativeLayout resultsContainer;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageView searchClearBtn;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView updatedContentBanner;

  private ActivityLearnBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView cardList,
      @NonNull RelativeLayout content, @NonNull NavView navView,
      @NonNull FragmentContainerView planHeaderFragment,
      @NonNull RelativeLayout resultsContainer, @NonNull LinearLayout searchBar,
      @NonNull ImageView searchClearBtn, @NonNull EditText searchField,
      @NonNull TextView updatedContentBanner) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.content = content;
    this.navView = navView;
    this.planHeaderFragment = planHeaderFragment;
    this.resultsContainer = resultsContainer;
    this.searchBar = searchBar;
    this.searchClearBtn = searchClearBtn;
    this.searchField = searchField;
    this.updatedContentBanner = updatedContentBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLearnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater; the parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_learn, parent, false);
    // The parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLearnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup first records its id. If searchBar is the first missing view, id holds
      // R.id.searchBar when control leaves the block, and earlier views are discarded.
      id = R.id.cardList;
      RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      // Casting the root as content throws ClassCastException if the layout root is not a
      // RelativeLayout, before any remaining lookup runs.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.planHeaderFragment;
      FragmentContainerView planHeaderFragment = ViewBindings.findChildViewById(rootView, id);
      if (planHeaderFragment == null) {
        break missingId;
      }

      id = R.id.resultsContainer;
      RelativeLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchClearBtn;
      ImageView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.updatedContentBanner;
      TextView updatedContentBanner = ViewBindings.findChildViewById(rootView, id);
      if (updatedContentBanner == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; content and the cast root here are the same
      // object.
      return new ActivityLearnBinding((RelativeLayout) rootView, cardList, content, navView,
          planHeaderFragment, resultsContainer, searchBar, searchClearBtn, searchField,
          updatedContentBanner);
    }
    // Reports the failing view by its full resource name instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
