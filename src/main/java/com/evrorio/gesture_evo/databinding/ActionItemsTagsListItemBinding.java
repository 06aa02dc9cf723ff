/*
 * Binds the action_items_tags_list_item layout and exposes its name text view, its radio button
 * and its top LinearLayout. bind looks up the two child ids in order and throws with the resource
 * name of the first one missing. The top view is not looked up; bind takes it from the argument
 * itself.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;

public final class ActionItemsTagsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pieGroupName;

  @NonNull
  public final RadioButton radioButton;

  /**
   * The same object as rootView and getRoot(), offered again as a public field.
   */
  @NonNull
  public final LinearLayout root;

  private ActionItemsTagsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pieGroupName, @NonNull RadioButton radioButton,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.pieGroupName = pieGroupName;
    this.radioButton = radioButton;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemsTagsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemsTagsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.action_items_tags_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemsTagsListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the view being searched, so a break reports that view. If pieGroupName is missing,
    // the radio button is never searched.
    missingId: {
      id = R.id.pieGroupName;
      TextView pieGroupName = ViewBindings.findChildViewById(rootView, id);
      if (pieGroupName == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // No lookup is needed for root, because it is the argument cast to LinearLayout. It is never
      // null here, and a root of any other type throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      return new ActionItemsTagsListItemBinding((LinearLayout) rootView, pieGroupName, radioButton,
          root);
    }
    // Reached only after a break; builds the exception message from the resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
