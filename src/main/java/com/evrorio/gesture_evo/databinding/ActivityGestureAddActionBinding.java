/*
 * Gives typed, non-null references to the views of the activity_gesture_add_action layout, whose
 * root is a CoordinatorLayout. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up each child id in a fixed order and either builds the object with all of them
 * or throws, naming the first id it could not find. The longAction and shortAction sections are
 * each wrapped in a nested ActivityGestureAddActionConfigBinding, so binding this layout also
 * binds both of those. Every field is final and set once by the private constructor, so bind is
 * the only way an instance is made.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView;

public final class ActivityGestureAddActionBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as the CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RoundImageTextView actionIcon;

  @NonNull
  public final MaterialButton btnSyncDown;

  @NonNull
  public final MaterialButton btnSyncUp;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final ExtendedFloatingActionButton fabPlaceholder;

  /**
   * A binding over the view with id longAction; its own views are already resolved by the time
   * this object exists.
   */
  @NonNull
  public final ActivityGestureAddActionConfigBinding longAction;

  /**
   * The same config binding type as longAction, built separately over the view with id
   * shortAction, so the two sections never share view references.
   */
  @NonNull
  public final ActivityGestureAddActionConfigBinding shortAction;

  @NonNull
  public final ConstraintLayout shortActionLayout;

  @NonNull
  public final LinearLayout syncButtonsLayout;

  private ActivityGestureAddActionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RoundImageTextView actionIcon, @NonNull MaterialButton btnSyncDown,
      @NonNull MaterialButton btnSyncUp, @NonNull ExtendedFloatingActionButton fab,
      @NonNull ExtendedFloatingActionButton fabPlaceholder,
      @NonNull ActivityGestureAddActionConfigBinding longAction,
      @NonNull ActivityGestureAddActionConfigBinding shortAction,
      @NonNull ConstraintLayout shortActionLayout, @NonNull LinearLayout syncButtonsLayout) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.btnSyncDown = btnSyncDown;
    this.btnSyncUp = btnSyncUp;
    this.fab = fab;
    this.fabPlaceholder = fabPlaceholder;
    this.longAction = longAction;
    this.shortAction = shortAction;
    this.shortActionLayout = shortActionLayout;
    this.syncButtonsLayout = syncButtonsLayout;
  }

  /**
   * Returns exactly the view bind received, narrowed to CoordinatorLayout by the cast in bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGestureAddActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestureAddActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root rather than the
    // parent, while a non-null parent still supplies layout params; the root is then added by
    // hand. If attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_gesture_add_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestureAddActionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.actionIcon;
      RoundImageTextView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.btnSyncDown;
      MaterialButton btnSyncDown = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncDown == null) {
        break missingId;
      }

      id = R.id.btnSyncUp;
      MaterialButton btnSyncUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSyncUp == null) {
        break missingId;
      }

      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabPlaceholder;
      ExtendedFloatingActionButton fabPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fabPlaceholder == null) {
        break missingId;
      }

      id = R.id.longAction;
      // Looked up as a plain View and then bound. If a view is missing inside that included
      // layout, the nested bind throws its own NullPointerException, which passes straight out of
      // this method without reaching the missingId path.
      View longAction = ViewBindings.findChildViewById(rootView, id);
      if (longAction == null) {
        break missingId;
      }
      ActivityGestureAddActionConfigBinding binding_longAction = ActivityGestureAddActionConfigBinding.bind(longAction);

      id = R.id.shortAction;
      View shortAction = ViewBindings.findChildViewById(rootView, id);
      if (shortAction == null) {
        break missingId;
      }
      ActivityGestureAddActionConfigBinding binding_shortAction = ActivityGestureAddActionConfigBinding.bind(shortAction);

      id = R.id.shortActionLayout;
      ConstraintLayout shortActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortActionLayout == null) {
        break missingId;
      }

      id = R.id.syncButtonsLayout;
      LinearLayout syncButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncButtonsLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if rootView
      // is not a CoordinatorLayout.
      return new ActivityGestureAddActionBinding((CoordinatorLayout) rootView, actionIcon,
          btnSyncDown, btnSyncUp, fab, fabPlaceholder, binding_longAction, binding_shortAction,
          shortActionLayout, syncButtonsLayout);
    }
    // id still holds the first id that failed. For example, if actionIcon and btnSyncDown were
    // found but btnSyncUp was not, the message ends with the resource name of R.id.btnSyncUp, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
