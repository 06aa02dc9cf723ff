/*
 * Holds typed references to five views inside the trigger_list_item layout, under a
 * MaterialCardView root. The inflate overloads inflate the layout and pass its root to bind, and
 * bind can also take a view inflated elsewhere. bind finds each id below the root and throws a
 * NullPointerException naming the first absent one; otherwise it returns a binding whose public
 * final fields are all non-null.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class TriggerListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialSwitch enableSwitch;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialButton removeButton;

  /**
   * A separate ConstraintLayout found by its own id, distinct from the card root that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout triggerLayout;

  @NonNull
  public final MaterialTextView triggerName;

  private TriggerListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialSwitch enableSwitch, @NonNull ShapeableImageView icon,
      @NonNull MaterialButton removeButton, @NonNull ConstraintLayout triggerLayout,
      @NonNull MaterialTextView triggerName) {
    this.rootView = rootView;
    this.enableSwitch = enableSwitch;
    this.icon = icon;
    this.removeButton = removeButton;
    this.triggerLayout = triggerLayout;
    this.triggerName = triggerName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TriggerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriggerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand just after, so the
    // returned view stays the item root rather than the parent. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.trigger_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriggerListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // If enableSwitch and triggerName were both absent, the message would name enableSwitch,
      // since it is checked first.
      id = R.id.enableSwitch;
      MaterialSwitch enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.removeButton;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.triggerLayout;
      ConstraintLayout triggerLayout = ViewBindings.findChildViewById(rootView, id);
      if (triggerLayout == null) {
        break missingId;
      }

      id = R.id.triggerName;
      MaterialTextView triggerName = ViewBindings.findChildViewById(rootView, id);
      if (triggerName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new TriggerListItemBinding((MaterialCardView) rootView, enableSwitch, icon,
          removeButton, triggerLayout, triggerName);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName gives its
    // full package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
