/*
 * Gives typed, direct references to the views of the gesture settings screen, so callers do not
 * look each view up by id themselves. A caller gets an instance from either inflate overload,
 * which inflates R.layout.activity_gesture_settings and passes its root to bind, or calls bind
 * directly on a view tree that is already inflated. bind searches under the root for each of 28
 * required views in a fixed order and builds the object only when all of them are found. The first
 * absent id stops the search and is reported in a NullPointerException. The root itself must be a
 * CoordinatorLayout, because bind casts it to that type before building the object.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.evrorio.gesture_evo.R;

/**
 * Each public field is final and non-null once an instance exists, so code holding a binding needs
 * no null checks on these views; the root is private and is read only through getRoot.
 */
@SuppressWarnings("all")
public final class ActivityGestureSettingsBinding implements ViewBinding {
  /**
   * The view that was passed to bind, narrowed to CoordinatorLayout; every other field was found
   * by id somewhere beneath it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView basicSettingsCard;

  @NonNull
  public final MaterialButton blacklistButton;

  @NonNull
  public final MaterialCardView blacklistCard;

  @NonNull
  public final MaterialButton directionButtonLandscape;

  @NonNull
  public final MaterialButton directionButtonPortrait;

  @NonNull
  public final MaterialButtonToggleGroup directionButtons;

  @NonNull
  public final MaterialCardView horizontalTriggerCard;

  @NonNull
  public final MaterialButtonToggleGroup horizontalTriggerSwitches;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final MaterialCardView triggerAreasCard;

  @NonNull
  public final MaterialButton triggerClickThroughButtonClick;

  @NonNull
  public final Slider triggerHeightHorizontal;

  @NonNull
  public final Slider triggerHeightVertical;

  @NonNull
  public final MaterialButton triggerLHSwitch;

  @NonNull
  public final MaterialButton triggerLVSwitch;

  @NonNull
  public final MaterialButton triggerModeButtonClick;

  @NonNull
  public final MaterialButton triggerModeButtonSweep;

  @NonNull
  public final MaterialButtonToggleGroup triggerModeButtons;

  @NonNull
  public final Slider triggerOffsetVertical;

  @NonNull
  public final MaterialButton triggerRHSwitch;

  @NonNull
  public final MaterialButton triggerRVSwitch;

  @NonNull
  public final Slider triggerWidthHorizontal;

  @NonNull
  public final Slider triggerWidthVertical;

  @NonNull
  public final MaterialCardView verticalTriggerCard;

  @NonNull
  public final MaterialButtonToggleGroup verticalTriggerSwitches;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. The argument order must match the call in bind exactly: several parameters
   * share a type (six MaterialButton, five Slider, four MaterialCardView), so swapping two of them
   * would still compile but would bind the wrong views.
   */
  private ActivityGestureSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialCardView basicSettingsCard,
      @NonNull MaterialButton blacklistButton, @NonNull MaterialCardView blacklistCard,
      @NonNull MaterialButton directionButtonLandscape,
      @NonNull MaterialButton directionButtonPortrait,
      @NonNull MaterialButtonToggleGroup directionButtons,
      @NonNull MaterialCardView horizontalTriggerCard,
      @NonNull MaterialButtonToggleGroup horizontalTriggerSwitches, @NonNull ConstraintLayout main,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull MaterialCardView triggerAreasCard,
      @NonNull MaterialButton triggerClickThroughButtonClick,
      @NonNull Slider triggerHeightHorizontal, @NonNull Slider triggerHeightVertical,
      @NonNull MaterialButton triggerLHSwitch, @NonNull MaterialButton triggerLVSwitch,
      @NonNull MaterialButton triggerModeButtonClick,
      @NonNull MaterialButton triggerModeButtonSweep,
      @NonNull MaterialButtonToggleGroup triggerModeButtons, @NonNull Slider triggerOffsetVertical,
      @NonNull MaterialButton triggerRHSwitch, @NonNull MaterialButton triggerRVSwitch,
      @NonNull Slider triggerWidthHorizontal, @NonNull Slider triggerWidthVertical,
      @NonNull MaterialCardView verticalTriggerCard,
      @NonNull MaterialButtonToggleGroup verticalTriggerSwitches) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.basicSettingsCard = basicSettingsCard;
    this.blacklistButton = blacklistButton;
    this.blacklistCard = blacklistCard;
    this.directionButtonLandscape = directionButtonLandscape;
    this.directionButtonPortrait = directionButtonPortrait;
    this.directionButtons = directionButtons;
    this.horizontalTriggerCard = horizontalTriggerCard;
    this.horizontalTriggerSwitches = horizontalTriggerSwitches;
    this.main = main;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.triggerAreasCard = triggerAreasCard;
    this.triggerClickThroughButtonClick = triggerClickThroughButtonClick;
    this.triggerHeightHorizontal = triggerHeightHorizontal;
    this.triggerHeightVertical = triggerHeightVertical;
    this.triggerLHSwitch = triggerLHSwitch;
    this.triggerLVSwitch = triggerLVSwitch;
    this.triggerModeButtonClick = triggerModeButtonClick;
    this.triggerModeButtonSweep = triggerModeButtonSweep;
    this.triggerModeButtons = triggerModeButtons;
    this.triggerOffsetVertical = triggerOffsetVertical;
    this.triggerRHSwitch = triggerRHSwitch;
    this.triggerRVSwitch = triggerRVSwitch;
    this.triggerWidthHorizontal = triggerWidthHorizontal;
    this.triggerWidthVertical = triggerWidthVertical;
    this.verticalTriggerCard = verticalTriggerCard;
    this.verticalTriggerSwitches = verticalTriggerSwitches;
  }

  /**
   * Returns the stored root with the narrower CoordinatorLayout type, which Java allows as a
   * covariant override of the ViewBinding method, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the layout_ attributes on the layout's root
   * have no container to be resolved against.
   */
  @NonNull
  public static ActivityGestureSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null, because parent.addView is then called
   * on it. When parent is given, it still supplies the layout params for the inflated root even if
   * attachToParent is false.
   */
  @NonNull
  public static ActivityGestureSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater would return the parent
    // rather than the inflated root, and bind needs the root. Attaching is done separately below
    // when requested.
    View root = inflater.inflate(R.layout.activity_gesture_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, and so do callers that bind an existing tree, so the lookup and
    // failure rules are kept in one place.
    return bind(root);
  }

  /**
   * Performs the 28 lookups one after another. A view that is found but has a different class
   * fails the typed assignment with a ClassCastException, while a view that is not found at all
   * ends in the NullPointerException below.
   */
  @NonNull
  public static ActivityGestureSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block is used in place of nested ifs. Any break skips the return and jumps to the
    // error path, with id still holding the value of the lookup that failed.
    missingId: {
      // id has to be set before each lookup, not after it. If the assignment came after the
      // lookup, a failure would report the id of the view checked before it.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.basicSettingsCard;
      MaterialCardView basicSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (basicSettingsCard == null) {
        break missingId;
      }

      id = R.id.blacklistButton;
      MaterialButton blacklistButton = ViewBindings.findChildViewById(rootView, id);
      if (blacklistButton == null) {
        break missingId;
      }

      id = R.id.blacklistCard;
      MaterialCardView blacklistCard = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCard == null) {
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

      id = R.id.horizontalTriggerCard;
      MaterialCardView horizontalTriggerCard = ViewBindings.findChildViewById(rootView, id);
      if (horizontalTriggerCard == null) {
        break missingId;
      }

      id = R.id.horizontalTriggerSwitches;
      MaterialButtonToggleGroup horizontalTriggerSwitches = ViewBindings.findChildViewById(rootView, id);
      if (horizontalTriggerSwitches == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Example: if the toolbar is absent but every earlier view is present, id is R.id.toolbar
      // when the break runs, so the message names the toolbar and not R.id.main.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.triggerAreasCard;
      MaterialCardView triggerAreasCard = ViewBindings.findChildViewById(rootView, id);
      if (triggerAreasCard == null) {
        break missingId;
      }

      id = R.id.triggerClickThroughButtonClick;
      MaterialButton triggerClickThroughButtonClick = ViewBindings.findChildViewById(rootView, id);
      if (triggerClickThroughButtonClick == null) {
        break missingId;
      }

      id = R.id.triggerHeightHorizontal;
      Slider triggerHeightHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (triggerHeightHorizontal == null) {
        break missingId;
      }

      id = R.id.triggerHeightVertical;
      Slider triggerHeightVertical = ViewBindings.findChildViewById(rootView, id);
      if (triggerHeightVertical == null) {
        break missingId;
      }

      id = R.id.triggerLHSwitch;
      MaterialButton triggerLHSwitch = ViewBindings.findChildViewById(rootView, id);
      if (triggerLHSwitch == null) {
        break missingId;
      }

      id = R.id.triggerLVSwitch;
      MaterialButton triggerLVSwitch = ViewBindings.findChildViewById(rootView, id);
      if (triggerLVSwitch == null) {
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

      id = R.id.triggerOffsetVertical;
      Slider triggerOffsetVertical = ViewBindings.findChildViewById(rootView, id);
      if (triggerOffsetVertical == null) {
        break missingId;
      }

      id = R.id.triggerRHSwitch;
      MaterialButton triggerRHSwitch = ViewBindings.findChildViewById(rootView, id);
      if (triggerRHSwitch == null) {
        break missingId;
      }

      id = R.id.triggerRVSwitch;
      MaterialButton triggerRVSwitch = ViewBindings.findChildViewById(rootView, id);
      if (triggerRVSwitch == null) {
        break missingId;
      }

      id = R.id.triggerWidthHorizontal;
      Slider triggerWidthHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (triggerWidthHorizontal == null) {
        break missingId;
      }

      id = R.id.triggerWidthVertical;
      Slider triggerWidthVertical = ViewBindings.findChildViewById(rootView, id);
      if (triggerWidthVertical == null) {
        break missingId;
      }

      id = R.id.verticalTriggerCard;
      MaterialCardView verticalTriggerCard = ViewBindings.findChildViewById(rootView, id);
      if (verticalTriggerCard == null) {
        break missingId;
      }

      // This is the last check. Once it passes, every local variable above is non-null, which is
      // what the constructor's @NonNull parameters rely on.
      id = R.id.verticalTriggerSwitches;
      MaterialButtonToggleGroup verticalTriggerSwitches = ViewBindings.findChildViewById(rootView, id);
      if (verticalTriggerSwitches == null) {
        break missingId;
      }

      // Reached only after all 28 lookups have succeeded. Even then, the cast throws a
      // ClassCastException if rootView is not a CoordinatorLayout.
      return new ActivityGestureSettingsBinding((CoordinatorLayout) rootView, appBar,
          basicSettingsCard, blacklistButton, blacklistCard, directionButtonLandscape,
          directionButtonPortrait, directionButtons, horizontalTriggerCard,
          horizontalTriggerSwitches, main, toolbar, toolbarLayout, triggerAreasCard,
          triggerClickThroughButtonClick, triggerHeightHorizontal, triggerHeightVertical,
          triggerLHSwitch, triggerLVSwitch, triggerModeButtonClick, triggerModeButtonSweep,
          triggerModeButtons, triggerOffsetVertical, triggerRHSwitch, triggerRVSwitch,
          triggerWidthHorizontal, triggerWidthVertical, verticalTriggerCard,
          verticalTriggerSwitches);
    }
    // Runs only after a break. getResourceName turns the integer id into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a binding with a null field can never be built, and the problem surfaces
    // at bind time rather than on first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
