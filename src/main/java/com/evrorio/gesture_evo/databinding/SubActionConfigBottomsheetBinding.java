/*
 * Gives typed references to the twelve views of the sub_action_config_bottomsheet layout, under a
 * LinearLayout root. These are a switch, five sliders, four MaterialTextViews, a drag handle and a
 * reset button. Four of the sliders share a name stem with one of the text views (iconPadding,
 * initRadius, itemDiameter, itemWarpOffset), while centerWarpOffsetSlider has no matching text
 * view field. A caller gets an instance from inflate, which inflates the layout and passes its
 * root to bind, or calls bind directly on an inflated tree. bind checks each view by id in a fixed
 * order and throws a NullPointerException naming the first absent one, so a finished binding never
 * holds null.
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

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

/**
 * Fields are public and final; the root is private and is reached only through getRoot.
 */
@SuppressWarnings("all")
public final class SubActionConfigBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch autoSizeSwitch;

  @NonNull
  public final Slider centerWarpOffsetSlider;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final Slider iconPaddingSlider;

  @NonNull
  public final MaterialTextView iconPaddingValue;

  @NonNull
  public final Slider initRadiusSlider;

  @NonNull
  public final MaterialTextView initRadiusValue;

  @NonNull
  public final Slider itemDiameterSlider;

  @NonNull
  public final MaterialTextView itemDiameterValue;

  @NonNull
  public final Slider itemWarpOffsetSlider;

  @NonNull
  public final MaterialTextView itemWarpOffsetValue;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Private, so instances come only from bind. Five parameters are Slider and four are
   * MaterialTextView, so the argument order must match the call in bind exactly, or a slider would
   * still compile but be bound to the wrong view.
   */
  private SubActionConfigBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch autoSizeSwitch, @NonNull Slider centerWarpOffsetSlider,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull Slider iconPaddingSlider,
      @NonNull MaterialTextView iconPaddingValue, @NonNull Slider initRadiusSlider,
      @NonNull MaterialTextView initRadiusValue, @NonNull Slider itemDiameterSlider,
      @NonNull MaterialTextView itemDiameterValue, @NonNull Slider itemWarpOffsetSlider,
      @NonNull MaterialTextView itemWarpOffsetValue, @NonNull MaterialButton resetButton) {
    this.rootView = rootView;
    this.autoSizeSwitch = autoSizeSwitch;
    this.centerWarpOffsetSlider = centerWarpOffsetSlider;
    this.dragHandle = dragHandle;
    this.iconPaddingSlider = iconPaddingSlider;
    this.iconPaddingValue = iconPaddingValue;
    this.initRadiusSlider = initRadiusSlider;
    this.initRadiusValue = initRadiusValue;
    this.itemDiameterSlider = itemDiameterSlider;
    this.itemDiameterValue = itemDiameterValue;
    this.itemWarpOffsetSlider = itemWarpOffsetSlider;
    this.itemWarpOffsetValue = itemWarpOffsetValue;
    this.resetButton = resetButton;
  }

  /**
   * Returns the root with the narrower LinearLayout type as a covariant override, so callers can
   * use it as a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the layout_ attributes on the layout's root are
   * not resolved against any container.
   */
  @NonNull
  public static SubActionConfigBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only with a non-null parent, since parent.addView is called in that
   * case. Inflation itself never attaches, so the inflated root is what reaches bind.
   */
  @NonNull
  public static SubActionConfigBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_action_config_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubActionConfigBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block lets any failed lookup break straight to the error path, skipping the
    // return, with id left at the view that was not found.
    missingId: {
      // id is assigned before each lookup. Example: if only iconPaddingValue is absent, the first
      // four lookups pass and id is R.id.iconPaddingValue when the break runs.
      id = R.id.autoSizeSwitch;
      MaterialSwitch autoSizeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSizeSwitch == null) {
        break missingId;
      }

      id = R.id.centerWarpOffsetSlider;
      Slider centerWarpOffsetSlider = ViewBindings.findChildViewById(rootView, id);
      if (centerWarpOffsetSlider == null) {
        break missingId;
      }

      // R.id.drag_handle is the same id constant the input sheet's binding looks up. Each lookup
      // searches only under its own rootView, so the two layouts do not interfere with each other.
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.iconPaddingSlider;
      Slider iconPaddingSlider = ViewBindings.findChildViewById(rootView, id);
      if (iconPaddingSlider == null) {
        break missingId;
      }

      id = R.id.iconPaddingValue;
      MaterialTextView iconPaddingValue = ViewBindings.findChildViewById(rootView, id);
      if (iconPaddingValue == null) {
        break missingId;
      }

      id = R.id.initRadiusSlider;
      Slider initRadiusSlider = ViewBindings.findChildViewById(rootView, id);
      if (initRadiusSlider == null) {
        break missingId;
      }

      id = R.id.initRadiusValue;
      MaterialTextView initRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (initRadiusValue == null) {
        break missingId;
      }

      id = R.id.itemDiameterSlider;
      Slider itemDiameterSlider = ViewBindings.findChildViewById(rootView, id);
      if (itemDiameterSlider == null) {
        break missingId;
      }

      id = R.id.itemDiameterValue;
      MaterialTextView itemDiameterValue = ViewBindings.findChildViewById(rootView, id);
      if (itemDiameterValue == null) {
        break missingId;
      }

      id = R.id.itemWarpOffsetSlider;
      Slider itemWarpOffsetSlider = ViewBindings.findChildViewById(rootView, id);
      if (itemWarpOffsetSlider == null) {
        break missingId;
      }

      id = R.id.itemWarpOffsetValue;
      MaterialTextView itemWarpOffsetValue = ViewBindings.findChildViewById(rootView, id);
      if (itemWarpOffsetValue == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast requires the root to be a
      // LinearLayout and throws a ClassCastException otherwise.
      return new SubActionConfigBottomsheetBinding((LinearLayout) rootView, autoSizeSwitch,
          centerWarpOffsetSlider, dragHandle, iconPaddingSlider, iconPaddingValue, initRadiusSlider,
          initRadiusValue, itemDiameterSlider, itemDiameterValue, itemWarpOffsetSlider,
          itemWarpOffsetValue, resetButton);
    }
    // Runs only after a break. getResourceName gives the full package:type/entry name of the id
    // that failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
