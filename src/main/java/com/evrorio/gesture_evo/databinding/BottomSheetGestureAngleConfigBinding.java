/*
 * Binds the bottom_sheet_gesture_angle_config layout: a LinearLayout root with reset and save
 * buttons, a GestureAngleCircularView and a title text. Both inflate overloads end in bind, which
 * checks the four children in order and only then constructs the binding. Callers can therefore
 * use each field without null checks.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.settings.ui.GestureAngleCircularView;

public final class BottomSheetGestureAngleConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Typed as the app's GestureAngleCircularView; the view carrying the circular_view ID must be
   * that class or a subclass.
   */
  @NonNull
  public final GestureAngleCircularView circularView;

  @NonNull
  public final TextView titleText;

  /**
   * Private: instances come only from bind, which has already checked every argument.
   */
  private BottomSheetGestureAngleConfigBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnReset, @NonNull MaterialButton btnSave,
      @NonNull GestureAngleCircularView circularView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSave = btnSave;
    this.circularView = circularView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root the binding was built from, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static BottomSheetGestureAngleConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetGestureAngleConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attachToRoot false keeps
    // the returned view the layout root.
    View root = inflater.inflate(R.layout.bottom_sheet_gesture_angle_config, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetGestureAngleConfigBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_reset;
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.circular_view;
      // The generic return of findChildViewById is cast to GestureAngleCircularView on assignment.
      // A view of another class under this ID throws ClassCastException instead of breaking to the
      // missing-view path.
      GestureAngleCircularView circularView = ViewBindings.findChildViewById(rootView, id);
      if (circularView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BottomSheetGestureAngleConfigBinding((LinearLayout) rootView, btnReset, btnSave,
          circularView, titleText);
    }
    // Reached only through a break, with id holding the last ID tried; for example, it is btn_save
    // when the reset button was found but the save button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
