/*
 * Binds the bottom_sheet_icon_select layout, a LinearLayout root with three buttons:
 * select_app_icon, select_gallery and select_text_icon. The inflate overloads produce the view
 * tree and pass it to bind, which returns a binding only when all three buttons are found.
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

public final class BottomSheetIconSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton selectAppIcon;

  @NonNull
  public final MaterialButton selectGallery;

  @NonNull
  public final MaterialButton selectTextIcon;

  /**
   * Only bind calls this, so all three buttons are known to be present.
   */
  private BottomSheetIconSelectBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton selectAppIcon, @NonNull MaterialButton selectGallery,
      @NonNull MaterialButton selectTextIcon) {
    this.rootView = rootView;
    this.selectAppIcon = selectAppIcon;
    this.selectGallery = selectGallery;
    this.selectTextIcon = selectTextIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetIconSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetIconSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_icon_select, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetIconSelectBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    // Any null lookup breaks to the code after the block, where id names the button that was
    // missing.
    missingId: {
      id = R.id.select_app_icon;
      MaterialButton selectAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectAppIcon == null) {
        break missingId;
      }

      id = R.id.select_gallery;
      MaterialButton selectGallery = ViewBindings.findChildViewById(rootView, id);
      if (selectGallery == null) {
        break missingId;
      }

      id = R.id.select_text_icon;
      MaterialButton selectTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectTextIcon == null) {
        break missingId;
      }

      // Reached only once every button is found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new BottomSheetIconSelectBinding((LinearLayout) rootView, selectAppIcon, selectGallery,
          selectTextIcon);
    }
    // Converts id to its resource name so the exception message is readable and not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
