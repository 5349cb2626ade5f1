/*
 * Binds the fragment_chat_alias layout under a FrameLayout root to twenty-one final fields. These
 * are a spinner with its form-field container, a free-form text field with its container, an
 * explanation text inside a ScrollView, ten colour pickers with a title, a ViewFlipper, an icon
 * list, and next and save buttons. The inflate overloads create the tree and hand its root to
 * bind. bind searches for the children one by one in a fixed order and builds the instance only
 * when all twenty-one are present; otherwise it throws naming the first absent id. No binding can
 * therefore exist with a field left unset.
 */
package com.dranelio.pattern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelio.pattern.R;
import com.dranelio.pattern.view.AdapterNullingRecyclerView;
import com.dranelio.pattern.view.EditTextFormFieldContainer;
import com.dranelio.pattern.view.OnItemClickSpinner;
import com.dranelio.pattern.view.OnItemClickSpinnerFormFieldContainer;

public final class FragmentChatAliasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OnItemClickSpinnerFormFieldContainer aliasContainer;

  @NonNull
  public final TextView aliasExplanation;

  /**
   * Typed as a ScrollView, so the layout must give this id to a ScrollView or subclass, separate
   * from the aliasExplanation TextView it is paired with by name.
   */
  @NonNull
  public final ScrollView aliasExplanationContainer;

  @NonNull
  public final EditTextFormFieldContainer aliasFreeformContainer;

  @NonNull
  public final EditText aliasFreeformField;

  @NonNull
  public final OnItemClickSpinner aliasSpinner;

  /**
   * The ten colour pickers are declared as plain View, so the layout may use any view class for
   * them, and callers get only View methods unless they cast.
   */
  @NonNull
  public final View colorPicker1;

  @NonNull
  public final View colorPicker10;

  @NonNull
  public final View colorPicker2;

  @NonNull
  public final View colorPicker3;

  @NonNull
  public final View colorPicker4;

  @NonNull
  public final View colorPicker5;

  @NonNull
  public final View colorPicker6;

  @NonNull
  public final View colorPicker7;

  @NonNull
  public final View colorPicker8;

  @NonNull
  public final View colorPicker9;

  @NonNull
  public final TextView colorTitle;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final AdapterNullingRecyclerView iconList;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final Button saveBtn;

  /**
   * Takes twenty-two arguments. The ten colour pickers are all View and arrive in the order 1, 10,
   * 2, 3, …, 9. Swapping any two in bind's call would compile but bind a picker to the wrong
   * field, so that call must follow this exact order.
   */
  private FragmentChatAliasBinding(@NonNull FrameLayout rootView,
      @NonNull OnItemClickSpinnerFormFieldContainer aliasContainer,
      @NonNull TextView aliasExplanation, @NonNull ScrollView aliasExplanationContainer,
      @NonNull EditTextFormFieldContainer aliasFreeformContainer,
      @NonNull EditText aliasFreeformField, @NonNull OnItemClickSpinner aliasSpinner,
      @NonNull View colorPicker1, @NonNull View colorPicker10, @NonNull View colorPicker2,
      @NonNull View colorPicker3, @NonNull View colorPicker4, @NonNull View colorPicker5,
      @NonNull View colorPicker6, @NonNull View colorPicker7, @NonNull View colorPicker8,
      @NonNull View colorPicker9, @NonNull TextView colorTitle, @NonNull ViewFlipper contentFlipper,
      @NonNull AdapterNullingRecyclerView iconList, @NonNull Button nextBtn,
      @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.aliasContainer = aliasContainer;
    this.aliasExplanation = aliasExplanation;
    this.aliasExplanationContainer = aliasExplanationContainer;
    this.aliasFreeformContainer = aliasFreeformContainer;
    this.aliasFreeformField = aliasFreeformField;
    this.aliasSpinner = aliasSpinner;
    this.colorPicker1 = colorPicker1;
    this.colorPicker10 = colorPicker10;
    this.colorPicker2 = colorPicker2;
    this.colorPicker3 = colorPicker3;
    this.colorPicker4 = colorPicker4;
    this.colorPicker5 = colorPicker5;
    this.colorPicker6 = colorPicker6;
    this.colorPicker7 = colorPicker7;
    this.colorPicker8 = colorPicker8;
    this.colorPicker9 = colorPicker9;
    this.colorTitle = colorTitle;
    this.contentFlipper = contentFlipper;
    this.iconList = iconList;
    this.nextBtn = nextBtn;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind cast the root to, typed narrower than ViewBinding's View.
    return rootView;
  }

  @NonNull
  public static FragmentChatAliasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; with attachToRoot
    // true, inflate would return the parent and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_chat_alias, parent, false);
    // parent is used here without a null check, so passing true with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatAliasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of this block and falls to the throw after it. Only the
    // return at the block's end leaves normally, so later lookups never run once one fails.
    missingId: {
      id = R.id.aliasContainer;
      OnItemClickSpinnerFormFieldContainer aliasContainer = ViewBindings.findChildViewById(rootView, id);
      if (aliasContainer == null) {
        break missingId;
      }

      id = R.id.aliasExplanation;
      TextView aliasExplanation = ViewBindings.findChildViewById(rootView, id);
      if (aliasExplanation == null) {
        break missingId;
      }

      id = R.id.aliasExplanationContainer;
      ScrollView aliasExplanationContainer = ViewBindings.findChildViewById(rootView, id);
      if (aliasExplanationContainer == null) {
        break missingId;
      }

      id = R.id.aliasFreeformContainer;
      EditTextFormFieldContainer aliasFreeformContainer = ViewBindings.findChildViewById(rootView, id);
      if (aliasFreeformContainer == null) {
        break missingId;
      }

      id = R.id.aliasFreeformField;
      EditText aliasFreeformField = ViewBindings.findChildViewById(rootView, id);
      if (aliasFreeformField == null) {
        break missingId;
      }

      id = R.id.aliasSpinner;
      OnItemClickSpinner aliasSpinner = ViewBindings.findChildViewById(rootView, id);
      if (aliasSpinner == null) {
        break missingId;
      }

      // Lookups take the colour pickers in the order 1, 10, 2, …, 9. If colorPicker2 and
      // colorPicker10 are both absent, the error names colorPicker10, because it is searched
      // first.
      id = R.id.colorPicker1;
      View colorPicker1 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker1 == null) {
        break missingId;
      }

      id = R.id.colorPicker10;
      View colorPicker10 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker10 == null) {
        break missingId;
      }

      id = R.id.colorPicker2;
      View colorPicker2 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker2 == null) {
        break missingId;
      }

      id = R.id.colorPicker3;
      View colorPicker3 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker3 == null) {
        break missingId;
      }

      id = R.id.colorPicker4;
      View colorPicker4 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker4 == null) {
        break missingId;
      }

      id = R.id.colorPicker5;
      View colorPicker5 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker5 == null) {
        break missingId;
      }

      id = R.id.colorPicker6;
      View colorPicker6 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker6 == null) {
        break missingId;
      }

      id = R.id.colorPicker7;
      View colorPicker7 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker7 == null) {
        break missingId;
      }

      id = R.id.colorPicker8;
      View colorPicker8 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker8 == null) {
        break missingId;
      }

      id = R.id.colorPicker9;
      View colorPicker9 = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker9 == null) {
        break missingId;
      }

      id = R.id.colorTitle;
      TextView colorTitle = ViewBindings.findChildViewById(rootView, id);
      if (colorTitle == null) {
        break missingId;
      }

      id = R.id.contentFlipper;
      // A view found under this id but of another class fails the typed assignment with a
      // ClassCastException, not the missing-view error below.
      ViewFlipper contentFlipper = ViewBindings.findChildViewById(rootView, id);
      if (contentFlipper == null) {
        break missingId;
      }

      id = R.id.iconList;
      AdapterNullingRecyclerView iconList = ViewBindings.findChildViewById(rootView, id);
      if (iconList == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Reached only with all twenty-one views found. The FrameLayout cast is the last check, so a
      // root of another class throws a ClassCastException here rather than a missing-view error.
      return new FragmentChatAliasBinding((FrameLayout) rootView, aliasContainer, aliasExplanation,
          aliasExplanationContainer, aliasFreeformContainer, aliasFreeformField, aliasSpinner,
          colorPicker1, colorPicker10, colorPicker2, colorPicker3, colorPicker4, colorPicker5,
          colorPicker6, colorPicker7, colorPicker8, colorPicker9, colorTitle, contentFlipper,
          iconList, nextBtn, saveBtn);
    }
    // id still holds the value set just before the failing lookup, so the message names that view
    // in the package:type/entry form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
