/*
 * Gives typed, non-null references to the views of the activity_gesture_add_action_config layout,
 * whose root is a ConstraintLayout. The inflate overloads create the layout and pass its root to
 * bind. bind resolves every id in a fixed order and either returns a fully populated object or
 * throws, naming the first id it could not find. ActivityGestureAddActionBinding builds one
 * instance of this class for its longAction section and another for its shortAction section, and
 * each instance holds its own independent set of these views.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class ActivityGestureAddActionConfigBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the ConstraintLayout that bind casts the
   * root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip actionDualOpen;

  @NonNull
  public final ChipGroup actionExternButtons;

  /**
   * Resolved as a separate view from actionExternButtons, and both are required; if either id is
   * missing from the layout, bind throws.
   */
  @NonNull
  public final HorizontalScrollView actionExternButtonsHS;

  @NonNull
  public final Chip actionFreeform;

  /**
   * actionLink and actionLinkLayout are bound as two distinct views, and both must exist for bind
   * to succeed.
   */
  @NonNull
  public final TextInputEditText actionLink;

  @NonNull
  public final TextInputLayout actionLinkLayout;

  @NonNull
  public final Chip actionNewWindow;

  @NonNull
  public final MaterialButton actionSelect;

  @NonNull
  public final Chip actionTimeout;

  @NonNull
  public final MaterialTextView actionTitle;

  private ActivityGestureAddActionConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip actionDualOpen, @NonNull ChipGroup actionExternButtons,
      @NonNull HorizontalScrollView actionExternButtonsHS, @NonNull Chip actionFreeform,
      @NonNull TextInputEditText actionLink, @NonNull TextInputLayout actionLinkLayout,
      @NonNull Chip actionNewWindow, @NonNull MaterialButton actionSelect,
      @NonNull Chip actionTimeout, @NonNull MaterialTextView actionTitle) {
    this.rootView = rootView;
    this.actionDualOpen = actionDualOpen;
    this.actionExternButtons = actionExternButtons;
    this.actionExternButtonsHS = actionExternButtonsHS;
    this.actionFreeform = actionFreeform;
    this.actionLink = actionLink;
    this.actionLinkLayout = actionLinkLayout;
    this.actionNewWindow = actionNewWindow;
    this.actionSelect = actionSelect;
    this.actionTimeout = actionTimeout;
    this.actionTitle = actionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGestureAddActionConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attach, so no parent layout
    // params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestureAddActionConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the layout root, not the parent, is returned; the
    // parent is only used for layout params. When attachToParent is true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_gesture_add_action_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestureAddActionConfigBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.actionDualOpen;
      // Lookups run in this order, and the first null decides which id the error names; any views
      // found before it are dropped with the local variables.
      Chip actionDualOpen = ViewBindings.findChildViewById(rootView, id);
      if (actionDualOpen == null) {
        break missingId;
      }

      id = R.id.actionExternButtons;
      ChipGroup actionExternButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionExternButtons == null) {
        break missingId;
      }

      id = R.id.actionExternButtonsHS;
      HorizontalScrollView actionExternButtonsHS = ViewBindings.findChildViewById(rootView, id);
      if (actionExternButtonsHS == null) {
        break missingId;
      }

      id = R.id.actionFreeform;
      Chip actionFreeform = ViewBindings.findChildViewById(rootView, id);
      if (actionFreeform == null) {
        break missingId;
      }

      id = R.id.actionLink;
      TextInputEditText actionLink = ViewBindings.findChildViewById(rootView, id);
      if (actionLink == null) {
        break missingId;
      }

      id = R.id.actionLinkLayout;
      TextInputLayout actionLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLinkLayout == null) {
        break missingId;
      }

      id = R.id.actionNewWindow;
      Chip actionNewWindow = ViewBindings.findChildViewById(rootView, id);
      if (actionNewWindow == null) {
        break missingId;
      }

      id = R.id.actionSelect;
      MaterialButton actionSelect = ViewBindings.findChildViewById(rootView, id);
      if (actionSelect == null) {
        break missingId;
      }

      id = R.id.actionTimeout;
      Chip actionTimeout = ViewBindings.findChildViewById(rootView, id);
      if (actionTimeout == null) {
        break missingId;
      }

      id = R.id.actionTitle;
      MaterialTextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityGestureAddActionConfigBinding((ConstraintLayout) rootView, actionDualOpen,
          actionExternButtons, actionExternButtonsHS, actionFreeform, actionLink, actionLinkLayout,
          actionNewWindow, actionSelect, actionTimeout, actionTitle);
    }
    // For example, if the first nine lookups succeed but actionTitle is missing, id equals
    // R.id.actionTitle here, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
