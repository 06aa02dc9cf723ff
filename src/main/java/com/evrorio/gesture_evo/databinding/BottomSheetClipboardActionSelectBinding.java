/*
 * Binds the bottom_sheet_clipboard_action_select layout: a ScrollView root holding four action
 * buttons and a title text. Both inflate overloads pass the inflated root to bind. bind finds the
 * five children in field order and builds the binding only when all are present; otherwise it
 * throws, naming the first missing ID.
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

public final class BottomSheetClipboardActionSelectBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnActionClipToGallery;

  @NonNull
  public final MaterialButton btnActionPin;

  @NonNull
  public final MaterialButton btnActionSearch;

  @NonNull
  public final MaterialButton btnActionTranslate;

  /**
   * Uses the same title_accessibility ID as the title in BottomSheetAccActionSelectBinding. Each
   * bind searches only under its own root, so the shared ID does not mix the two sheets' views.
   */
  @NonNull
  public final TextView titleAccessibility;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private BottomSheetClipboardActionSelectBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnActionClipToGallery, @NonNull MaterialButton btnActionPin,
      @NonNull MaterialButton btnActionSearch, @NonNull MaterialButton btnActionTranslate,
      @NonNull TextView titleAccessibility) {
    this.rootView = rootView;
    this.btnActionClipToGallery = btnActionClipToGallery;
    this.btnActionPin = btnActionPin;
    this.btnActionSearch = btnActionSearch;
    this.btnActionTranslate = btnActionTranslate;
    this.titleAccessibility = titleAccessibility;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetClipboardActionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetClipboardActionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; attaching is left to the addView
    // below, so the returned view is the layout root.
    View root = inflater.inflate(R.layout.bottom_sheet_clipboard_action_select, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetClipboardActionSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried; falling
    // through to the return means none failed.
    missingId: {
      id = R.id.btn_action_clip_to_gallery;
      MaterialButton btnActionClipToGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnActionClipToGallery == null) {
        break missingId;
      }

      id = R.id.btn_action_pin;
      MaterialButton btnActionPin = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPin == null) {
        break missingId;
      }

      id = R.id.btn_action_search;
      MaterialButton btnActionSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnActionSearch == null) {
        break missingId;
      }

      id = R.id.btn_action_translate;
      MaterialButton btnActionTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnActionTranslate == null) {
        break missingId;
      }

      id = R.id.title_accessibility;
      TextView titleAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (titleAccessibility == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new BottomSheetClipboardActionSelectBinding((ScrollView) rootView,
          btnActionClipToGallery, btnActionPin, btnActionSearch, btnActionTranslate,
          titleAccessibility);
    }
    // If btn_action_pin were absent, the first lookup would pass and the second would break out.
    // This line then resolves id to the full resource name of btn_action_pin for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
