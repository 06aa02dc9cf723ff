/*
 * Binds the bottom_sheet_select_gesture_type layout, a LinearLayout root with a RecyclerView list
 * and a title text. inflate hands the inflated root to bind, which looks up both children. If
 * either is missing, bind fails with a NullPointerException naming the first one not found.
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

public final class BottomSheetSelectGestureTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind does not configure this list; adapter and layout manager are set elsewhere through this
   * field.
   */
  @NonNull
  public final RecyclerView gestureTypeList;

  /**
   * Shares the title_text ID with BottomSheetGestureAngleConfigBinding; lookups stay within each
   * binding's own root.
   */
  @NonNull
  public final TextView titleText;

  private BottomSheetSelectGestureTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gestureTypeList, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.gestureTypeList = gestureTypeList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectGestureTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectGestureTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is handled below.
    View root = inflater.inflate(R.layout.bottom_sheet_select_gesture_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectGestureTypeBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // gestureTypeList is checked first, so if both views are missing the message names
      // gestureTypeList.
      id = R.id.gestureTypeList;
      RecyclerView gestureTypeList = ViewBindings.findChildViewById(rootView, id);
      if (gestureTypeList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new BottomSheetSelectGestureTypeBinding((LinearLayout) rootView, gestureTypeList,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
