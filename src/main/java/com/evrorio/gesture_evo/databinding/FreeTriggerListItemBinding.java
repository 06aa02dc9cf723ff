/*
 * Binds the free_trigger_list_item layout, a MaterialCardView holding an enable switch and a name
 * label. Unlike the other bindings, the root card is also exposed as a public field, triggerItem,
 * so the same view is reachable both ways. bind looks up the two children in order, casts the root
 * between the lookups, and throws a NullPointerException naming the first child that is absent.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrorio.gesture_evo.R;

/**
 * A view binding class for the layout file
 * {@code res/layout/free_trigger_list_item.xml}.
 */
public final class FreeTriggerListItemBinding implements ViewBinding {
  /**
   * Same object as triggerItem; both references are set from the single cast in bind.
   */
  private final MaterialCardView rootView;

  public final MaterialSwitch enableSwitch;

  /**
   * The layout root itself, not a separate child, so no lookup is done for it.
   */
  public final MaterialCardView triggerItem;

  public final TextView triggerName;

  private FreeTriggerListItemBinding(MaterialCardView rootView,
      MaterialSwitch enableSwitch, MaterialCardView triggerItem,
      TextView triggerName) {
    this.rootView = rootView;
    this.enableSwitch = enableSwitch;
    this.triggerItem = triggerItem;
    this.triggerName = triggerName;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this class from the given {@link LayoutInflater}
   * without attaching it to a {@link ViewGroup}.
   *
   * @param layoutInflater The LayoutInflater to use for inflating this view.
   *
   * @return A new instance of this class.
   */
  public static FreeTriggerListItemBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates a new instance of this class.
   *
   * @param layoutInflater The LayoutInflater to use for inflating this view.
   * @param parent         The parent view that this view will eventually be
   *                       attached to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   *
   * @return A new instance of this class.
   */
  public static FreeTriggerListItemBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the card itself, which bind needs for both
    // rootView and triggerItem.
    final var root = layoutInflater.inflate(R.layout.free_trigger_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new instance of this class to {@code rootView}.
   * The root card also serves as {@code triggerItem}.
   *
   * @throws NullPointerException if a required child view is missing.
   */
  public static FreeTriggerListItemBinding bind(View rootView) {
    // Keeps the id of the current lookup so the throw after the block can name the view that was
    // not found.
    int id;
    // A null lookup breaks to the throw below. If enableSwitch is present but triggerName is not,
    // id is R.id.triggerName at the break and that name appears in the message.
    missingId: {
      id = R.id.enableSwitch;
      var enableSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a missing enableSwitch is reported before a root
      // of the wrong type, while a missing triggerName is only seen after the root has passed the
      // cast.
      var view = (MaterialCardView) rootView;

      id = R.id.triggerName;
      var triggerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (triggerName == null) {
        break missingId;
      }

      // The card is passed twice, once as the root and once as triggerItem.
      return new FreeTriggerListItemBinding(view, enableSwitch, view, triggerName);
    }
    // Reached only after a break.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
