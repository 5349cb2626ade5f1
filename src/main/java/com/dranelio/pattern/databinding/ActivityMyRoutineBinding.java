/*
 * Inflates the activity_my_routine layout and binds four required views (two buttons, a NavView
 * and a RecyclerView) under a RelativeLayout root. Every inflate path ends in bind. bind either
 * returns a fully filled binding or throws a NullPointerException naming the first view it could
 * not find.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivityMyRoutineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final NavView navView;

  @NonNull
  public final RecyclerView routineList;

  @NonNull
  public final Button saveBtn;

  /**
   * Private, and reached only after bind has found all four views.
   */
  private ActivityMyRoutineBinding(@NonNull RelativeLayout rootView, @NonNull Button addBtn,
      @NonNull NavView navView, @NonNull RecyclerView routineList, @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.navView = navView;
    this.routineList = routineList;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRoutineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRoutineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRoutineBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    missingId: {
      // Lookup order is addBtn, navView, routineList, saveBtn. When more than one is absent, the
      // earliest in this order is the one reported.
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.routineList;
      RecyclerView routineList = ViewBindings.findChildViewById(rootView, id);
      if (routineList == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even though
      // all children were found.
      return new ActivityMyRoutineBinding((RelativeLayout) rootView, addBtn, navView, routineList,
          saveBtn);
    }
    // id still holds the failed lookup, for example R.id.saveBtn when only the save button is
    // missing, and is turned into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
