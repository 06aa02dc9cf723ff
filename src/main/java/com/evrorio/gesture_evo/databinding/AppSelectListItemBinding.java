/*
 * Binds one row of an app selection list: a MaterialCardView root holding an icon, a name text and
 * a ConstraintLayout called triggerLayout. Rows come from inflate or from bind on an existing
 * view. bind checks the three inner children, and the card is exposed both as getRoot() and as
 * appItem.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class AppSelectListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView appItem;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ConstraintLayout triggerLayout;

  private AppSelectListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView appItem, @NonNull ShapeableImageView icon,
      @NonNull MaterialTextView name, @NonNull ConstraintLayout triggerLayout) {
    this.rootView = rootView;
    this.appItem = appItem;
    this.icon = icon;
    this.name = name;
    this.triggerLayout = triggerLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row has no list layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent here only shapes layout params. Any attaching is done explicitly below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.app_select_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSelectListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // appItem is the root card itself, so it is cast first instead of being searched for. A root
      // that is not a MaterialCardView throws ClassCastException here, before any child is
      // checked.
      MaterialCardView appItem = (MaterialCardView) rootView;

      // The remaining lookups run in the order icon, name, triggerLayout, and the first one not
      // found ends the block.
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.triggerLayout;
      ConstraintLayout triggerLayout = ViewBindings.findChildViewById(rootView, id);
      if (triggerLayout == null) {
        break missingId;
      }

      return new AppSelectListItemBinding((MaterialCardView) rootView, appItem, icon, name,
          triggerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
