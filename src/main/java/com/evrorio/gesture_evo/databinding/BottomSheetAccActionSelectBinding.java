/*
 * Holds typed references to the views of the bottom_sheet_acc_action_select layout: a ScrollView
 * root, eight action buttons and a title text. Callers either inflate the layout through one of
 * the inflate overloads or hand an already inflated view to bind. Both routes end in bind, which
 * finds every required child and only then calls the private constructor. So every instance has
 * all nine views present, and a layout lacking one of them fails at bind time with a
 * NullPointerException naming the missing ID, not later at first use.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evrorio.gesture_evo.R;

public final class BottomSheetAccActionSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a ScrollView so callers get
   * the concrete type without casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnActionBack;

  @NonNull
  public final MaterialButton btnActionHome;

  @NonNull
  public final MaterialButton btnActionLockScreen;

  @NonNull
  public final MaterialButton btnActionNotifications;

  @NonNull
  public final MaterialButton btnActionPowerDialog;

  @NonNull
  public final MaterialButton btnActionQuickSettings;

  @NonNull
  public final MaterialButton btnActionRecents;

  @NonNull
  public final MaterialButton btnActionTakeScreenshot;

  @NonNull
  public final TextView titleAccessibility;

  /**
   * Private so that bind is the only way to build an instance; it stores views bind has already
   * checked and does no lookups of its own.
   */
  private BottomSheetAccActionSelectBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnActionBack, @NonNull MaterialButton btnActionHome,
      @NonNull MaterialButton btnActionLockScreen, @NonNull MaterialButton btnActionNotifications,
      @NonNull MaterialButton btnActionPowerDialog, @NonNull MaterialButton btnActionQuickSettings,
      @NonNull MaterialButton btnActionRecents, @NonNull MaterialButton btnActionTakeScreenshot,
      @NonNull TextView titleAccessibility) {
    this.rootView = rootView;
    this.btnActionBack = btnActionBack;
    this.btnActionHome = btnActionHome;
    this.btnActionLockScreen = btnActionLockScreen;
    this.btnActionNotifications = btnActionNotifications;
    this.btnActionPowerDialog = btnActionPowerDialog;
    this.btnActionQuickSettings = btnActionQuickSettings;
    this.btnActionRecents = btnActionRecents;
    this.btnActionTakeScreenshot = btnActionTakeScreenshot;
    this.titleAccessibility = titleAccessibility;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAccActionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAccActionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given, so the parent only supplies
    // layout params. Attaching is done by the explicit addView below, which means this call
    // returns the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_acc_action_select, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null, because a null parent
      // here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAccActionSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    // break missingId jumps past the whole labelled block to the error path below, leaving id set
    // to the ID that failed; the return inside the block is reached only when all nine lookups
    // succeed.
    missingId: {
      id = R.id.btn_action_back;
      MaterialButton btnActionBack = ViewBindings.findChildViewById(rootView, id);
      if (btnActionBack == null) {
        break missingId;
      }

      id = R.id.btn_action_home;
      MaterialButton btnActionHome = ViewBindings.findChildViewById(rootView, id);
      if (btnActionHome == null) {
        break missingId;
      }

      id = R.id.btn_action_lock_screen;
      MaterialButton btnActionLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnActionLockScreen == null) {
        break missingId;
      }

      id = R.id.btn_action_notifications;
      MaterialButton btnActionNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnActionNotifications == null) {
        break missingId;
      }

      id = R.id.btn_action_power_dialog;
      MaterialButton btnActionPowerDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPowerDialog == null) {
        break missingId;
      }

      id = R.id.btn_action_quick_settings;
      MaterialButton btnActionQuickSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnActionQuickSettings == null) {
        break missingId;
      }

      id = R.id.btn_action_recents;
      MaterialButton btnActionRecents = ViewBindings.findChildViewById(rootView, id);
      if (btnActionRecents == null) {
        break missingId;
      }

      id = R.id.btn_action_take_screenshot;
      MaterialButton btnActionTakeScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (btnActionTakeScreenshot == null) {
        break missingId;
      }

      id = R.id.title_accessibility;
      TextView titleAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (titleAccessibility == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type throws
      // ClassCastException here, after all children were found.
      return new BottomSheetAccActionSelectBinding((ScrollView) rootView, btnActionBack,
          btnActionHome, btnActionLockScreen, btnActionNotifications, btnActionPowerDialog,
          btnActionQuickSettings, btnActionRecents, btnActionTakeScreenshot, titleAccessibility);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view; for example, a missing back button is reported under the btn_action_back
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
