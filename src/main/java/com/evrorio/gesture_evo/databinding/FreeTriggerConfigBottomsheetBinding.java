/*
 * Binds the free_trigger_config_bottomsheet layout, a ScrollView whose content holds twenty views:
 * buttons, switches, chips and chip groups, sliders, a name field with its TextInputLayout, and a
 * QuadrantCircleView. inflate always inflates unattached, optionally adds the root to the parent,
 * and then calls bind, so every path goes through the same checks. bind looks up all twenty
 * children in alphabetical order inside one labeled block. The first one that cannot be found ends
 * binding with a NullPointerException naming its resource. The binding only collects references;
 * it sets no values, listeners or state on any view.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.settings.ui.QuadrantCircleView;

/**
 * A view binding class for the layout file
 * {@code res/layout/free_trigger_config_bottomsheet.xml}.
 */
public final class FreeTriggerConfigBottomsheetBinding implements ViewBinding {
  /**
   * A ScrollView takes only one direct child, so every bound view lies inside that child rather
   * than directly under the root.
   */
  private final ScrollView rootView;

  public final MaterialButton actionButton;

  public final MaterialButton angleButton;

  public final Chip blacklistChip;

  public final MaterialButton cancelButton;

  public final MaterialButton deleteButton;

  public final MaterialSwitch feedbackSwitch;

  /**
   * The chips are bound individually alongside the two ChipGroup fields, and the binding does not
   * record which group a chip belongs to.
   */
  public final ChipGroup filterChipGroup;

  public final Slider heightSlider;

  public final Chip landscapeChip;

  public final MaterialButton manageListButton;

  public final MaterialSwitch mirrorSwitch;

  public final TextInputEditText nameInput;

  public final TextInputLayout nameInputLayout;

  public final ChipGroup orientationChipGroup;

  /**
   * A custom view type from the app's settings UI package; the binding only casts and stores it.
   */
  public final QuadrantCircleView pieConfigQuadrant;

  public final Chip portraitChip;

  public final Chip whitelistChip;

  public final Slider widthSlider;

  public final Slider xPositionSlider;

  public final Slider yPositionSlider;

  /**
   * The twenty references arrive in the same order as the field declarations. Several share a
   * type, five MaterialButtons, four Sliders, four Chips, two MaterialSwitches and two ChipGroups,
   * so a swapped argument here or in bind would still compile and bind the wrong view.
   */
  private FreeTriggerConfigBottomsheetBinding(ScrollView rootView,
      MaterialButton actionButton, MaterialButton angleButton,
      Chip blacklistChip, MaterialButton cancelButton,
      MaterialButton deleteButton, MaterialSwitch feedbackSwitch,
      ChipGroup filterChipGroup, Slider heightSlider,
      Chip landscapeChip, MaterialButton manageListButton,
      MaterialSwitch mirrorSwitch, TextInputEditText nameInput,
      TextInputLayout nameInputLayout, ChipGroup orientationChipGroup,
      QuadrantCircleView pieConfigQuadrant, Chip portraitChip,
      Chip whitelistChip, Slider widthSlider, Slider xPositionSlider,
      Slider yPositionSlider) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.angleButton = angleButton;
    this.blacklistChip = blacklistChip;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.feedbackSwitch = feedbackSwitch;
    this.filterChipGroup = filterChipGroup;
    this.heightSlider = heightSlider;
    this.landscapeChip = landscapeChip;
    this.manageListButton = manageListButton;
    this.mirrorSwitch = mirrorSwitch;
    this.nameInput = nameInput;
    this.nameInputLayout = nameInputLayout;
    this.orientationChipGroup = orientationChipGroup;
    this.pieConfigQuadrant = pieConfigQuadrant;
    this.portraitChip = portraitChip;
    this.whitelistChip = whitelistChip;
    this.widthSlider = widthSlider;
    this.xPositionSlider = xPositionSlider;
    this.yPositionSlider = yPositionSlider;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this class from the given {@link LayoutInflater}
   * without attaching it to a {@link ViewGroup}.
   *
   * @param layoutInflater The LayoutInflater to use for inflating this view.
   *
   * @return A new instance of this class.
   */
  public static FreeTriggerConfigBottomsheetBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates a new instance of this class.
   *
   * @param layoutInflater The LayoutInflater to use for inflating this view.
   * @param parent         The parent view that this view will eventually be
   *                       attached to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   *
   * @return A new instance of this class.
   */
  public static FreeTriggerConfigBottomsheetBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the return value the ScrollView root, which bind casts; a non-null
    // parent is used only for layout params at this point.
    final var root = layoutInflater.inflate(R.layout.free_trigger_config_bottomsheet, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new instance of this class to {@code rootView}.
   *
   * @throws NullPointerException if a required child view is missing.
   */
  public static FreeTriggerConfigBottomsheetBinding bind(View rootView) {
    // Declared before the labeled block so its last value survives a break and identifies the
    // missing view.
    int id;
    // Any of the twenty lookups can break out to the throw after the block, so there is one exit
    // for all failures. If the first nineteen succeed and yPositionSlider is absent, id is
    // R.id.yPositionSlider at the break and the message names that resource.
    missingId: {
      // Lookups follow alphabetical field order, which decides which view is reported when more
      // than one is missing.
      id = R.id.actionButton;
      var actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.angleButton;
      var angleButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (angleButton == null) {
        break missingId;
      }

      id = R.id.blacklistChip;
      var blacklistChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (blacklistChip == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      var cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      var deleteButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.feedbackSwitch;
      var feedbackSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (feedbackSwitch == null) {
        break missingId;
      }

      id = R.id.filterChipGroup;
      var filterChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
        break missingId;
      }

      id = R.id.heightSlider;
      var heightSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (heightSlider == null) {
        break missingId;
      }

      id = R.id.landscapeChip;
      var landscapeChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (landscapeChip == null) {
        break missingId;
      }

      id = R.id.manageListButton;
      var manageListButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (manageListButton == null) {
        break missingId;
      }

      id = R.id.mirrorSwitch;
      var mirrorSwitch = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (mirrorSwitch == null) {
        break missingId;
      }

      id = R.id.nameInput;
      var nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      var nameInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.orientationChipGroup;
      var orientationChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (orientationChipGroup == null) {
        break missingId;
      }

      // If the view found under this id is not a QuadrantCircleView, the cast throws
      // ClassCastException instead of the missing-view NullPointerException.
      id = R.id.pieConfigQuadrant;
      var pieConfigQuadrant = (QuadrantCircleView) ViewBindings.findChildViewById(rootView, id);
      if (pieConfigQuadrant == null) {
        break missingId;
      }

      id = R.id.portraitChip;
      var portraitChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (portraitChip == null) {
        break missingId;
      }

      id = R.id.whitelistChip;
      var whitelistChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (whitelistChip == null) {
        break missingId;
      }

      id = R.id.widthSlider;
      var widthSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (widthSlider == null) {
        break missingId;
      }

      id = R.id.xPositionSlider;
      var xPositionSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (xPositionSlider == null) {
        break missingId;
      }

      id = R.id.yPositionSlider;
      var yPositionSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (yPositionSlider == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every child is found, so a missing child is
      // reported before a wrong root type.
      return new FreeTriggerConfigBottomsheetBinding((ScrollView) rootView, actionButton, angleButton,
          blacklistChip, cancelButton, deleteButton, feedbackSwitch, filterChipGroup, heightSlider,
          landscapeChip, manageListButton, mirrorSwitch, nameInput, nameInputLayout,
          orientationChipGroup, pieConfigQuadrant, portraitChip, whitelistChip, widthSlider,
          xPositionSlider, yPositionSlider);
    }
    // Reached only through a break; getResourceName turns the failed numeric id into a readable
    // name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
