/*
 * Inflates the activity_my_recipes layout, whose root is a ConstraintLayout, and holds six of its
 * views as final fields. inflate produces the tree and calls bind. bind resolves each view by id,
 * throws on the first absent one, and otherwise builds the binding through the private
 * constructor.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityMyRecipesBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout. getRoot is the only way out, and it returns this exact
   * object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final NavView navView;

  @NonNull
  public final RecyclerView recipeList;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageButton searchClearBtn;

  @NonNull
  public final EditText searchField;

  private ActivityMyRecipesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull NavView navView,
      @NonNull RecyclerView recipeList, @NonNull LinearLayout searchBar,
      @NonNull ImageButton searchClearBtn, @NonNull EditText searchField) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.navView = navView;
    this.recipeList = recipeList;
    this.searchBar = searchBar;
    this.searchClearBtn = searchClearBtn;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. If attachToParent is true, the root is added to parent next, so parent
    // must not be null in that case.
    View root = inflater.inflate(R.layout.activity_my_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRecipesBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recipeList;
      RecyclerView recipeList = ViewBindings.findChildViewById(rootView, id);
      if (recipeList == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchClearBtn;
      // searchClearBtn must be an ImageButton. A different view class with this id fails the
      // generic lookup's cast with ClassCastException rather than taking the missing-view path.
      ImageButton searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      // rootView is cast only here, so bind accepts any View but succeeds only for a
      // ConstraintLayout root that holds all six children.
      return new ActivityMyRecipesBinding((ConstraintLayout) rootView, contentContainer, navView,
          recipeList, searchBar, searchClearBtn, searchField);
    }
    // Resolves the id kept from the failed step, for example R.id.searchField when only the search
    // field is absent, into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
