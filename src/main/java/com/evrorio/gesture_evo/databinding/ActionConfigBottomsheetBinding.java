/*
 * Holds typed references to the views of the action_config_bottomsheet layout, so callers can
 * reach its switch, sliders, text views, drag handle and reset button without doing their own id
 * lookups. Both inflate paths build the view tree and pass its root to bind. bind resolves every
 * required child by id and either returns a fully populated instance or throws, so a binding that
 * exists never has a null field. All fields are final and set once in the private constructor,
 * which makes bind the only way to get an instance.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class ActionConfigBottomsheetBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts whatever view it is given to CoordinatorLayout, so a root
   * of any other type fails with ClassCastException, and only after every child lookup has already
   * succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialSwitch autoSizeSwitch;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final Slider iconCornerRadiusSlider;

  @NonNull
  public final MaterialTextView iconCornerRadiusValue;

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

  /**
   * offsetX and offsetY are kept as LinearLayout containers alongside their own slider and text
   * view. bind requires all three views of each group to be present.
   */
  @NonNull
  public final LinearLayout offsetX;

  @NonNull
  public final Slider offsetXSlider;

  @NonNull
  public final MaterialTextView offsetXValue;

  @NonNull
  public final LinearLayout offsetY;

  @NonNull
  public final Slider offsetYSlider;

  @NonNull
  public final MaterialTextView offsetYValue;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument it
   * passes here.
   */
  private ActionConfigBottomsheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialSwitch autoSizeSwitch, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull Slider iconCornerRadiusSlider, @NonNull MaterialTextView iconCornerRadiusValue,
      @NonNull Slider iconPaddingSlider, @NonNull MaterialTextView iconPaddingValue,
      @NonNull Slider initRadiusSlider, @NonNull MaterialTextView initRadiusValue,
      @NonNull Slider itemDiameterSlider, @NonNull MaterialTextView itemDiameterValue,
      @NonNull Slider itemWarpOffsetSlider, @NonNull MaterialTextView itemWarpOffsetValue,
      @NonNull LinearLayout offsetX, @NonNull Slider offsetXSlider,
      @NonNull MaterialTextView offsetXValue, @NonNull LinearLayout offsetY,
      @NonNull Slider offsetYSlider, @NonNull MaterialTextView offsetYValue,
      @NonNull MaterialButton resetButton) {
    this.rootView = rootView;
    this.autoSizeSwitch = autoSizeSwitch;
    this.dragHandle = dragHandle;
    this.iconCornerRadiusSlider = iconCornerRadiusSlider;
    this.iconCornerRadiusValue = iconCornerRadiusValue;
    this.iconPaddingSlider = iconPaddingSlider;
    this.iconPaddingValue = iconPaddingValue;
    this.initRadiusSlider = initRadiusSlider;
    this.initRadiusValue = initRadiusValue;
    this.itemDiameterSlider = itemDiameterSlider;
    this.itemDiameterValue = itemDiameterValue;
    this.itemWarpOffsetSlider = itemWarpOffsetSlider;
    this.itemWarpOffsetValue = itemWarpOffsetValue;
    this.offsetX = offsetX;
    this.offsetXSlider = offsetXSlider;
    this.offsetXValue = offsetXValue;
    this.offsetY = offsetY;
    this.offsetYSlider = offsetYSlider;
    this.offsetYValue = offsetYValue;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout that bind received and stored, so callers add or show
    // this view to display the sheet.
    return rootView;
  }

  @NonNull
  public static ActionConfigBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionConfigBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching. The inflater can then use parent to build the
    // root's layout params, while attaching stays under the flag below. bind runs on the root
    // either way.
    View root = inflater.inflate(R.layout.action_config_bottomsheet, parent, false);
    if (attachToParent) {
      // The root is added to parent before bind runs, so if a view is missing, bind throws after
      // the root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionConfigBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves id naming the view
    // that was not found. The lookup order decides which view is reported when several are
    // missing. For example, if autoSizeSwitch is found but drag_handle is not, id holds
    // R.id.drag_handle at the break and the later lookups never run.
    missingId: {
      id = R.id.autoSizeSwitch;
      // findChildViewById returns null when no view under rootView carries this id. The result is
      // assigned to the declared type, so a view of a different class with this id throws
      // ClassCastException instead of breaking.
      MaterialSwitch autoSizeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSizeSwitch == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.iconCornerRadiusSlider;
      Slider iconCornerRadiusSlider = ViewBindings.findChildViewById(rootView, id);
      if (iconCornerRadiusSlider == null) {
        break missingId;
      }

      id = R.id.iconCornerRadiusValue;
      MaterialTextView iconCornerRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (iconCornerRadiusValue == null) {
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

      id = R.id.offsetX;
      LinearLayout offsetX = ViewBindings.findChildViewById(rootView, id);
      if (offsetX == null) {
        break missingId;
      }

      id = R.id.offsetXSlider;
      Slider offsetXSlider = ViewBindings.findChildViewById(rootView, id);
      if (offsetXSlider == null) {
        break missingId;
      }

      id = R.id.offsetXValue;
      MaterialTextView offsetXValue = ViewBindings.findChildViewById(rootView, id);
      if (offsetXValue == null) {
        break missingId;
      }

      id = R.id.offsetY;
      LinearLayout offsetY = ViewBindings.findChildViewById(rootView, id);
      if (offsetY == null) {
        break missingId;
      }

      id = R.id.offsetYSlider;
      Slider offsetYSlider = ViewBindings.findChildViewById(rootView, id);
      if (offsetYSlider == null) {
        break missingId;
      }

      id = R.id.offsetYValue;
      MaterialTextView offsetYValue = ViewBindings.findChildViewById(rootView, id);
      if (offsetYValue == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. The cast requires the layout's top view to
      // be a CoordinatorLayout.
      return new ActionConfigBottomsheetBinding((CoordinatorLayout) rootView, autoSizeSwitch,
          dragHandle, iconCornerRadiusSlider, iconCornerRadiusValue, iconPaddingSlider,
          iconPaddingValue, initRadiusSlider, initRadiusValue, itemDiameterSlider,
          itemDiameterValue, itemWarpOffsetSlider, itemWarpOffsetValue, offsetX, offsetXSlider,
          offsetXValue, offsetY, offsetYSlider, offsetYValue, resetButton);
    }
    // Turns the numeric id into its full resource name, so a missing drag handle is reported by
    // its drag_handle entry rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view raises the same NullPointerException type, whether the caller used
    // inflate or bind, and nothing is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
