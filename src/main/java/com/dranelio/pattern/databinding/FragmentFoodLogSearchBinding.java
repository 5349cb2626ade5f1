/*
 * Binds the fragment_food_log_search layout, a LinearLayout holding a header with text and an
 * action button, a search bar with a text field and clear icon, a toggle group of two
 * MaterialButtons, and a result list in a RelativeLayout container. The two inflate overloads
 * differ only in whether a parent is used; both funnel into bind, which requires all ten child
 * views and stops at the first missing one. The resulting object is immutable and hands out the
 * root through getRoot.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AdapterNullingRecyclerView;

public final class FragmentFoodLogSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button headerActionBtn;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final AdapterNullingRecyclerView resultList;

  @NonNull
  public final RelativeLayout resultListContainer;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageView searchClearBtn;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final MaterialButton searchSegmentFoods;

  @NonNull
  public final MaterialButton searchSegmentRecipes;

  /**
   * The toggle group and its two buttons are separate fields; bind locates each by its own ID and
   * does not check how they are nested.
   */
  @NonNull
  public final MaterialButtonToggleGroup searchSegmentedGroup;

  private FragmentFoodLogSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button headerActionBtn, @NonNull TextView headerText,
      @NonNull AdapterNullingRecyclerView resultList,
      @NonNull RelativeLayout resultListContainer, @NonNull LinearLayout searchBar,
      @NonNull ImageView searchClearBtn, @NonNull EditText searchField,
      @NonNull MaterialButton searchSegmentFoods,
      @NonNull MaterialButton searchSegmentRecipes,
      @NonNull MaterialButtonToggleGroup searchSegmentedGroup) {
    this.rootView = rootView;
    this.headerActionBtn = headerActionBtn;
    this.headerText = headerText;
    this.resultList = resultList;
    this.resultListContainer = resultListContainer;
    this.searchBar = searchBar;
    this.searchClearBtn = searchClearBtn;
    this.searchField = searchField;
    this.searchSegmentFoods = searchSegmentFoods;
    this.searchSegmentRecipes = searchSegmentRecipes;
    this.searchSegmentedGroup = searchSegmentedGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoodLogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params come from a parent and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFoodLogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach so that attachment stays under attachToParent; when
    // that flag is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_food_log_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoodLogSearchBinding bind(@NonNull View rootView) {
    // After a break, id still holds the last ID searched for, which is the one that came back
    // null.
    int id;
    missingId: {
      id = R.id.headerActionBtn;
      Button headerActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBtn == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.resultList;
      // The value must be an AdapterNullingRecyclerView; a plain RecyclerView at this ID causes
      // ClassCastException on assignment instead of a missing-view error.
      AdapterNullingRecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.resultListContainer;
      RelativeLayout resultListContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultListContainer == null) {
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

      id = R.id.searchSegmentFoods;
      MaterialButton searchSegmentFoods = ViewBindings.findChildViewById(rootView, id);
      if (searchSegmentFoods == null) {
        break missingId;
      }

      id = R.id.searchSegmentRecipes;
      MaterialButton searchSegmentRecipes = ViewBindings.findChildViewById(rootView, id);
      if (searchSegmentRecipes == null) {
        break missingId;
      }

      id = R.id.searchSegmentedGroup;
      // Lookups run in field declaration order, so when several views are missing the message
      // reports only the earliest, for example searchField before searchSegmentedGroup.
      MaterialButtonToggleGroup searchSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchSegmentedGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentFoodLogSearchBinding((LinearLayout) rootView, headerActionBtn, headerText,
          resultList, resultListContainer, searchBar, searchClearBtn, searchField,
          searchSegmentFoods, searchSegmentRecipes, searchSegmentedGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat keeps the fixed prefix and appends the name from getResourceName, in the
    // package:id/name form of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
