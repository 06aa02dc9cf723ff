/*
 * Holds typed references to 33 views inside the trigger_config_bottomsheet layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate that layout and hand its root to bind, which
 * can also be called directly on a view built elsewhere. bind looks up each id under the root in a
 * fixed sequence and stops at the first one that is absent, throwing a NullPointerException that
 * carries its resource name. Only when all 33 are found does it build the binding through the
 * private constructor. The fields are public and final, so callers read views straight off the
 * binding and cannot replace them.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.settings.ui.QuadrantCircleView;

public final class TriggerConfigBottomsheetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind received, cast to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field below is non-null on any instance, because bind returns a binding only
   * after every lookup has succeeded.
   */
  @NonNull
  public final MaterialTextView configTitle;

  @NonNull
  public final MaterialButton directionButtonLandscape;

  @NonNull
  public final MaterialButton directionButtonPortrait;

  /**
   * The toggle group and the two direction buttons are looked up independently from the root, so
   * the binding itself does not check that the buttons sit inside this group.
   */
  @NonNull
  public final MaterialButtonToggleGroup directionButtons;

  @NonNull
  public final MaterialTextView directionTitle;

  /**
   * Bound from the id drag_handle, the one id here not spelled the same as its field, so renaming
   * either the id or the field means updating the lookup in bind by hand.
   */
  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final MaterialButtonToggleGroup pieConfigButtons;

  /**
   * Typed as the project's QuadrantCircleView, so a view with this id of any other class makes the
   * assignment in bind fail with ClassCastException rather than returning null.
   */
  @NonNull
  public final QuadrantCircleView pieConfigQuadrant;

  @NonNull
  public final MaterialTextView pieConfigTitle;

  @NonNull
  public final MaterialButton pieContentConfigButton;

  @NonNull
  public final MaterialButtonToggleGroup pieRelateButtons;

  @NonNull
  public final MaterialButton pieRelateContentButton;

  @NonNull
  public final MaterialButton pieRelateStyleButton;

  @NonNull
  public final MaterialButton pieStyleConfigButton;

  /**
   * Only the TextInputLayout wrapper is bound for this id; anything inside it has to be reached
   * through this field.
   */
  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final MaterialButton triggerFilterBlack;

  @NonNull
  public final MaterialButtonToggleGroup triggerFilterButtons;

  @NonNull
  public final MaterialTextView triggerFilterTitle;

  @NonNull
  public final MaterialButton triggerFilterWhite;

  @NonNull
  public final Slider triggerHeight;

  @NonNull
  public final MaterialTextView triggerHeightTitle;

  @NonNull
  public final MaterialButtonToggleGroup triggerMirrorButtons;

  @NonNull
  public final MaterialButton triggerMirrorOff;

  @NonNull
  public final MaterialButton triggerMirrorOn;

  @NonNull
  public final MaterialTextView triggerMirrorTitle;

  @NonNull
  public final MaterialButton triggerModeButtonClick;

  @NonNull
  public final MaterialButton triggerModeButtonSweep;

  @NonNull
  public final MaterialButtonToggleGroup triggerModeButtons;

  @NonNull
  public final MaterialTextView triggerModeTitle;

  /**
   * TriggerListItemBinding binds the same R.id.triggerName constant as a MaterialTextView, so each
   * expected type holds only within its own layout.
   */
  @NonNull
  public final TextInputEditText triggerName;

  @NonNull
  public final MaterialTextView triggerSizeTitle;

  @NonNull
  public final Slider triggerWidth;

  @NonNull
  public final MaterialTextView triggerWidthTitle;

  /**
   * Private, so instances come only from bind. The parameter order must stay in step with the call
   * in bind: many neighbouring parameters share a type, so a swapped pair would still compile and
   * silently bind the wrong views.
   */
  private TriggerConfigBottomsheetBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView configTitle, @NonNull MaterialButton directionButtonLandscape,
      @NonNull MaterialButton directionButtonPortrait,
      @NonNull MaterialButtonToggleGroup directionButtons,
      @NonNull MaterialTextView directionTitle, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull MaterialButtonToggleGroup pieConfigButtons,
      @NonNull QuadrantCircleView pieConfigQuadrant, @NonNull MaterialTextView pieConfigTitle,
      @NonNull MaterialButton pieContentConfigButton,
      @NonNull MaterialButtonToggleGroup pieRelateButtons,
      @NonNull MaterialButton pieRelateContentButton, @NonNull MaterialButton pieRelateStyleButton,
      @NonNull MaterialButton pieStyleConfigButton, @NonNull TextInputLayout searchLayout,
      @NonNull MaterialButton triggerFilterBlack,
      @NonNull MaterialButtonToggleGroup triggerFilterButtons,
      @NonNull MaterialTextView triggerFilterTitle, @NonNull MaterialButton triggerFilterWhite,
      @NonNull Slider triggerHeight, @NonNull MaterialTextView triggerHeightTitle,
      @NonNull MaterialButtonToggleGroup triggerMirrorButtons,
      @NonNull MaterialButton triggerMirrorOff, @NonNull MaterialButton triggerMirrorOn,
      @NonNull MaterialTextView triggerMirrorTitle,
      @NonNull MaterialButton triggerModeButtonClick,
      @NonNull MaterialButton triggerModeButtonSweep,
      @NonNull MaterialButtonToggleGroup triggerModeButtons,
      @NonNull MaterialTextView triggerModeTitle, @NonNull TextInputEditText triggerName,
      @NonNull MaterialTextView triggerSizeTitle, @NonNull Slider triggerWidth,
      @NonNull MaterialTextView triggerWidthTitle) {
    // Plain assignments with no checks; non-null values are guaranteed by bind, not by the
    // constructor.
    this.rootView = rootView;
    this.configTitle = configTitle;
    this.directionButtonLandscape = directionButtonLandscape;
    this.directionButtonPortrait = directionButtonPortrait;
    this.directionButtons = directionButtons;
    this.directionTitle = directionTitle;
    this.dragHandle = dragHandle;
    this.pieConfigButtons = pieConfigButtons;
    this.pieConfigQuadrant = pieConfigQuadrant;
    this.pieConfigTitle = pieConfigTitle;
    this.pieContentConfigButton = pieContentConfigButton;
    this.pieRelateButtons = pieRelateButtons;
    this.pieRelateContentButton = pieRelateContentButton;
    this.pieRelateStyleButton = pieRelateStyleButton;
    this.pieStyleConfigButton = pieStyleConfigButton;
    this.searchLayout = searchLayout;
    this.triggerFilterBlack = triggerFilterBlack;
    this.triggerFilterButtons = triggerFilterButtons;
    this.triggerFilterTitle = triggerFilterTitle;
    this.triggerFilterWhite = triggerFilterWhite;
    this.triggerHeight = triggerHeight;
    this.triggerHeightTitle = triggerHeightTitle;
    this.triggerMirrorButtons = triggerMirrorButtons;
    this.triggerMirrorOff = triggerMirrorOff;
    this.triggerMirrorOn = triggerMirrorOn;
    this.triggerMirrorTitle = triggerMirrorTitle;
    this.triggerModeButtonClick = triggerModeButtonClick;
    this.triggerModeButtonSweep = triggerModeButtonSweep;
    this.triggerModeButtons = triggerModeButtons;
    this.triggerModeTitle = triggerModeTitle;
    this.triggerName = triggerName;
    this.triggerSizeTitle = triggerSizeTitle;
    this.triggerWidth = triggerWidth;
    this.triggerWidthTitle = triggerWidthTitle;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers need no cast to use
   * scroll-specific methods.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TriggerConfigBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriggerConfigBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false even when attaching is requested, because with true it would
    // return the parent instead of the layout root and bind would search the wrong view.
    View root = inflater.inflate(R.layout.trigger_config_bottomsheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception comes after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static TriggerConfigBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The sequence sets which id is reported when several are missing: if configTitle and
      // triggerName were both absent, the message would name configTitle, since it is checked
      // first.
      id = R.id.configTitle;
      MaterialTextView configTitle = ViewBindings.findChildViewById(rootView, id);
      if (configTitle == null) {
        break missingId;
      }

      id = R.id.directionButtonLandscape;
      MaterialButton directionButtonLandscape = ViewBindings.findChildViewById(rootView, id);
      if (directionButtonLandscape == null) {
        break missingId;
      }

      id = R.id.directionButtonPortrait;
      MaterialButton directionButtonPortrait = ViewBindings.findChildViewById(rootView, id);
      if (directionButtonPortrait == null) {
        break missingId;
      }

      id = R.id.directionButtons;
      MaterialButtonToggleGroup directionButtons = ViewBindings.findChildViewById(rootView, id);
      if (directionButtons == null) {
        break missingId;
      }

      id = R.id.directionTitle;
      MaterialTextView directionTitle = ViewBindings.findChildViewById(rootView, id);
      if (directionTitle == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.pieConfigButtons;
      MaterialButtonToggleGroup pieConfigButtons = ViewBindings.findChildViewById(rootView, id);
      if (pieConfigButtons == null) {
        break missingId;
      }

      id = R.id.pieConfigQuadrant;
      QuadrantCircleView pieConfigQuadrant = ViewBindings.findChildViewById(rootView, id);
      if (pieConfigQuadrant == null) {
        break missingId;
      }

      id = R.id.pieConfigTitle;
      MaterialTextView pieConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (pieConfigTitle == null) {
        break missingId;
      }

      id = R.id.pieContentConfigButton;
      MaterialButton pieContentConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (pieContentConfigButton == null) {
        break missingId;
      }

      id = R.id.pieRelateButtons;
      MaterialButtonToggleGroup pieRelateButtons = ViewBindings.findChildViewById(rootView, id);
      if (pieRelateButtons == null) {
        break missingId;
      }

      id = R.id.pieRelateContentButton;
      MaterialButton pieRelateContentButton = ViewBindings.findChildViewById(rootView, id);
      if (pieRelateContentButton == null) {
        break missingId;
      }

      id = R.id.pieRelateStyleButton;
      MaterialButton pieRelateStyleButton = ViewBindings.findChildViewById(rootView, id);
      if (pieRelateStyleButton == null) {
        break missingId;
      }

      id = R.id.pieStyleConfigButton;
      MaterialButton pieStyleConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (pieStyleConfigButton == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.triggerFilterBlack;
      MaterialButton triggerFilterBlack = ViewBindings.findChildViewById(rootView, id);
      if (triggerFilterBlack == null) {
        break missingId;
      }

      id = R.id.triggerFilterButtons;
      MaterialButtonToggleGroup triggerFilterButtons = ViewBindings.findChildViewById(rootView, id);
      if (triggerFilterButtons == null) {
        break missingId;
      }

      id = R.id.triggerFilterTitle;
      MaterialTextView triggerFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerFilterTitle == null) {
        break missingId;
      }

      id = R.id.triggerFilterWhite;
      MaterialButton triggerFilterWhite = ViewBindings.findChildViewById(rootView, id);
      if (triggerFilterWhite == null) {
        break missingId;
      }

      id = R.id.triggerHeight;
      Slider triggerHeight = ViewBindings.findChildViewById(rootView, id);
      if (triggerHeight == null) {
        break missingId;
      }

      id = R.id.triggerHeightTitle;
      MaterialTextView triggerHeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerHeightTitle == null) {
        break missingId;
      }

      id = R.id.triggerMirrorButtons;
      MaterialButtonToggleGroup triggerMirrorButtons = ViewBindings.findChildViewById(rootView, id);
      if (triggerMirrorButtons == null) {
        break missingId;
      }

      id = R.id.triggerMirrorOff;
      MaterialButton triggerMirrorOff = ViewBindings.findChildViewById(rootView, id);
      if (triggerMirrorOff == null) {
        break missingId;
      }

      id = R.id.triggerMirrorOn;
      MaterialButton triggerMirrorOn = ViewBindings.findChildViewById(rootView, id);
      if (triggerMirrorOn == null) {
        break missingId;
      }

      id = R.id.triggerMirrorTitle;
      MaterialTextView triggerMirrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerMirrorTitle == null) {
        break missingId;
      }

      id = R.id.triggerModeButtonClick;
      MaterialButton triggerModeButtonClick = ViewBindings.findChildViewById(rootView, id);
      if (triggerModeButtonClick == null) {
        break missingId;
      }

      id = R.id.triggerModeButtonSweep;
      MaterialButton triggerModeButtonSweep = ViewBindings.findChildViewById(rootView, id);
      if (triggerModeButtonSweep == null) {
        break missingId;
      }

      id = R.id.triggerModeButtons;
      MaterialButtonToggleGroup triggerModeButtons = ViewBindings.findChildViewById(rootView, id);
      if (triggerModeButtons == null) {
        break missingId;
      }

      id = R.id.triggerModeTitle;
      MaterialTextView triggerModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerModeTitle == null) {
        break missingId;
      }

      id = R.id.triggerName;
      TextInputEditText triggerName = ViewBindings.findChildViewById(rootView, id);
      if (triggerName == null) {
        break missingId;
      }

      id = R.id.triggerSizeTitle;
      MaterialTextView triggerSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerSizeTitle == null) {
        break missingId;
      }

      id = R.id.triggerWidth;
      Slider triggerWidth = ViewBindings.findChildViewById(rootView, id);
      if (triggerWidth == null) {
        break missingId;
      }

      id = R.id.triggerWidthTitle;
      MaterialTextView triggerWidthTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerWidthTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a NestedScrollView itself, on top of the
      // 33 ids found below it.
      return new TriggerConfigBottomsheetBinding((NestedScrollView) rootView, configTitle,
          directionButtonLandscape, directionButtonPortrait, directionButtons, directionTitle,
          dragHandle, pieConfigButtons, pieConfigQuadrant, pieConfigTitle, pieContentConfigButton,
          pieRelateButtons, pieRelateContentButton, pieRelateStyleButton, pieStyleConfigButton,
          searchLayout, triggerFilterBlack, triggerFilterButtons, triggerFilterTitle,
          triggerFilterWhite, triggerHeight, triggerHeightTitle, triggerMirrorButtons,
          triggerMirrorOff, triggerMirrorOn, triggerMirrorTitle, triggerModeButtonClick,
          triggerModeButtonSweep, triggerModeButtons, triggerModeTitle, triggerName,
          triggerSizeTitle, triggerWidth, triggerWidthTitle);
    }
    // Reached only via break; getResourceName expands id into the full package:id/entry name, for
    // example one ending in id/triggerHeight when that slider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name, and the failure is raised as a
    // NullPointerException, so callers must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
