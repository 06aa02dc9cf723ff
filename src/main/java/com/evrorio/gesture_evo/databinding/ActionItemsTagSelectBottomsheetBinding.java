/*
 * Gives typed access to the recycler view, title and subtitle of the
 * action_items_tag_select_bottomsheet layout, whose top view is a LinearLayout. inflate builds the
 * tree and hands it to bind. bind checks the three ids in turn and either returns a binding with
 * every field set or throws, naming the first missing id.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;

@SuppressWarnings("all")
public final class ActionItemsTagSelectBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pieGroupsRecyclerView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActionItemsTagSelectBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView pieGroupsRecyclerView, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.pieGroupsRecyclerView = pieGroupsRecyclerView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemsTagSelectBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemsTagSelectBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; whether the root is added to parent is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.action_items_tag_select_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemsTagSelectBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before every lookup, so on a break it names the view that failed. If both
    // pieGroupsRecyclerView and title are missing, only pieGroupsRecyclerView is reported, because
    // the search stops there.
    missingId: {
      id = R.id.pieGroupsRecyclerView;
      RecyclerView pieGroupsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pieGroupsRecyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActionItemsTagSelectBottomsheetBinding((LinearLayout) rootView,
          pieGroupsRecyclerView, subtitle, title);
    }
    // Only reached after a break. The resource name makes the exception text identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
