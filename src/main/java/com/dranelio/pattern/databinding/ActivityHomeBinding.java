/*
 * Holds typed references to the views of the activity_home layout, so callers reach them without
 * their own id lookups. Both inflate overloads inflate R.layout.activity_home and pass the root to
 * bind. bind finds each required child by id and casts the root to RelativeLayout. It returns a
 * fully populated instance, or throws NullPointerException naming the first id it could not find.
 * All fields are final and set once in the private constructor, so an instance never changes which
 * views it points at.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; typed RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView cardList;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from an id lookup, so
   * the root is exposed under both names.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final FragmentContainerView headerFragment;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final NavView navView;

  @NonNull
  public final FragmentContainerView planHeaderFragment;

  private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView cardList,
      @NonNull RelativeLayout content, @NonNull FragmentContainerView headerFragment,
      @NonNull TextView infoLabel, @NonNull ProgressBar loadingBar, @NonNull NavView navView,
      @NonNull FragmentContainerView planHeaderFragment) {
    this.rootView = rootView;
    this.cardList = cardList;
    this.content = content;
    this.headerFragment = headerFragment;
    this.infoLabel = infoLabel;
    this.loadingBar = loadingBar;
    this.navView = navView;
    this.planHeaderFragment = planHeaderFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater itself never attaches. The parent, when given, still
    // lets the root receive layout parameters that fit that container; attachment, if asked for,
    // happens just below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails with
    // NullPointerException; bind then runs on the same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so on a null result id already names the view to
      // report. For example, if cardList is found but headerFragment is not, id equals
      // R.id.headerFragment at the break.
      id = R.id.cardList;
      RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
      if (cardList == null) {
        break missingId;
      }

      // No lookup here: the root doubles as content, and this cast throws ClassCastException if
      // the layout's root is not a RelativeLayout.
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.headerFragment;
      FragmentContainerView headerFragment = ViewBindings.findChildViewById(rootView, id);
      if (headerFragment == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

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

      // Reached only after all six child lookups returned non-null views.
      return new ActivityHomeBinding((RelativeLayout) rootView, cardList, content, headerFragment,
          infoLabel, loadingBar, navView, planHeaderFragment);
    }
    // Turns the numeric id into its full resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
