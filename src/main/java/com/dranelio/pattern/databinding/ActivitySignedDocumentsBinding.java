/*
 * Holds typed references to the views of the signed-documents layout, so callers reach them
 * without findViewById. Either inflate overload builds the layout and then calls bind, which looks
 * up each required child and fails fast if one is absent. The fields are final, so each binding
 * stays tied to the one view tree it was built from. The root RelativeLayout also serves as the
 * content field, so both refer to the same view.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.NavView;

public final class ActivitySignedDocumentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind assigns the cast root view here, so content and getRoot() return
   * the same object.
   */
  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final RecyclerView documentList;

  @NonNull
  public final ProgressBar loadingMoreProgressBar;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final NavView navView;

  private ActivitySignedDocumentsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content, @NonNull RecyclerView documentList,
      @NonNull ProgressBar loadingMoreProgressBar, @NonNull RelativeLayout mainContent,
      @NonNull NavView navView) {
    this.rootView = rootView;
    this.content = content;
    this.documentList = documentList;
    this.loadingMoreProgressBar = loadingMoreProgressBar;
    this.mainContent = mainContent;
    this.navView = navView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignedDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignedDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so the parent still
    // supplies layout params; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_signed_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignedDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // naming the first view not found, in the order listed.
    missingId: {
      RelativeLayout content = (RelativeLayout) rootView;

      id = R.id.documentList;
      RecyclerView documentList = ViewBindings.findChildViewById(rootView, id);
      if (documentList == null) {
        break missingId;
      }

      id = R.id.loadingMoreProgressBar;
      ProgressBar loadingMoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreProgressBar == null) {
        break missingId;
      }

      id = R.id.mainContent;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.navView;
      NavView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivitySignedDocumentsBinding((RelativeLayout) rootView, content, documentList,
          loadingMoreProgressBar, mainContent, navView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
