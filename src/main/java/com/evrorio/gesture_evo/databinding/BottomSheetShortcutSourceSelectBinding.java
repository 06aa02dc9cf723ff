/*
 * Binds the bottom_sheet_shortcut_source_select layout, a LinearLayout root with two buttons for
 * choosing a local or an online shortcut source. inflate passes the new root to bind, which
 * requires both buttons before building the binding.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evrorio.gesture_evo.R;

public final class BottomSheetShortcutSourceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton selectLocalShortcut;

  @NonNull
  public final MaterialButton selectOnlineShortcut;

  /**
   * Private; instances come only from bind, with both buttons already found.
   */
  private BottomSheetShortcutSourceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton selectLocalShortcut, @NonNull MaterialButton selectOnlineShortcut) {
    this.rootView = rootView;
    this.selectLocalShortcut = selectLocalShortcut;
    this.selectOnlineShortcut = selectOnlineShortcut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root exactly as it was given to bind, never a parent it may have been attached
    // to.
    return rootView;
  }

  @NonNull
  public static BottomSheetShortcutSourceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetShortcutSourceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. With attachToParent true the root is added to parent below, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_shortcut_source_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShortcutSourceSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so selectLocalShortcut is reported first if both are missing.
      id = R.id.selectLocalShortcut;
      MaterialButton selectLocalShortcut = ViewBindings.findChildViewById(rootView, id);
      if (selectLocalShortcut == null) {
        break missingId;
      }

      id = R.id.selectOnlineShortcut;
      MaterialButton selectOnlineShortcut = ViewBindings.findChildViewById(rootView, id);
      if (selectOnlineShortcut == null) {
        break missingId;
      }

      return new BottomSheetShortcutSourceSelectBinding((LinearLayout) rootView,
          selectLocalShortcut, selectOnlineShortcut);
    }
    // id still holds whichever lookup returned null, giving the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
