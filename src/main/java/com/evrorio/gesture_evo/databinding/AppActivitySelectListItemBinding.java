/*
 * Binds one row of an activity selection list: a MaterialCardView root holding a Chip and two
 * TextViews for the activity's label and name. Rows are made through inflate, usually with a
 * parent and attachToParent false, or by calling bind on a view that already exists. bind checks
 * that all three children exist. The card itself is exposed twice, through getRoot() and appItem.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.evrorio.gesture_evo.R;

public final class AppActivitySelectListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Chip activityIsExport;

  @NonNull
  public final TextView activityLabel;

  @NonNull
  public final TextView activityName;

  @NonNull
  public final MaterialCardView appItem;

  private AppActivitySelectListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Chip activityIsExport, @NonNull TextView activityLabel,
      @NonNull TextView activityName, @NonNull MaterialCardView appItem) {
    this.rootView = rootView;
    this.activityIsExport = activityIsExport;
    this.activityLabel = activityLabel;
    this.activityName = activityName;
    this.appItem = appItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActivitySelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no layout params from a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActivitySelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while attaching stays
    // under this method's control.
    View root = inflater.inflate(R.layout.app_activity_select_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActivitySelectListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Only the three inner children are searched for. Lookup order is activityIsExport,
    // activityLabel, activityName, and the first one missing is reported.
    missingId: {
      id = R.id.activityIsExport;
      Chip activityIsExport = ViewBindings.findChildViewById(rootView, id);
      if (activityIsExport == null) {
        break missingId;
      }

      id = R.id.activityLabel;
      TextView activityLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityLabel == null) {
        break missingId;
      }

      id = R.id.activityName;
      TextView activityName = ViewBindings.findChildViewById(rootView, id);
      if (activityName == null) {
        break missingId;
      }

      // appItem is the root card itself, so it is taken by cast instead of being looked up. It can
      // never be the missing view, and appItem and getRoot() return the same object.
      MaterialCardView appItem = (MaterialCardView) rootView;

      return new AppActivitySelectListItemBinding((MaterialCardView) rootView, activityIsExport,
          activityLabel, activityName, appItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
