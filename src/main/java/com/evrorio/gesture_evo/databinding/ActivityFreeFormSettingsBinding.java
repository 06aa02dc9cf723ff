/*
 * Gives typed, non-null access to the free-form window settings screen: the app bar and toolbar, a
 * portrait/landscape toggle group, a dropdown made of a TextInputLayout wrapping an
 * AutoCompleteTextView, switches, a reset button, an info TextView and a custom
 * ResizableRectangleView. inflate produces the layout tree and forwards it to bind, which finds
 * each required ID in a fixed order below the root. bind returns one immutable binding or throws
 * NullPointerException naming the first ID it could not find. Only views under the root are
 * searched, so the root itself is never matched by ID.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.settings.ui.ResizableRectangleView;

public final class ActivityFreeFormSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton directionButtonLandscape;

  @NonNull
  public final MaterialButton directionButtonPortrait;

  /**
   * The toggle group and its two buttons are found separately from the root, so the binding does
   * not check that the buttons sit inside the group.
   */
  @NonNull
  public final MaterialButtonToggleGroup directionButtons;

  @NonNull
  public final MaterialCardView directionCard;

  @NonNull
  public final AutoCompleteTextView dropdownAutoComplete;

  @NonNull
  public final MaterialCardView dropdownCard;

  /**
   * The TextInputLayout and the AutoCompleteTextView are located independently, both by searching
   * from the root.
   */
  @NonNull
  public final TextInputLayout dropdownMenu;

  @NonNull
  public final MaterialSwitch enableSizeChange;

  /**
   * Unlike the screen whose main is the root, this main is a ConstraintLayout found below the
   * CoordinatorLayout root, so main and getRoot return different views.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialCardView miWindowCard;

  @NonNull
  public final MaterialButton resetSizeButton;

  /**
   * The layout must use ResizableRectangleView or a subclass at this ID; any other class fails
   * inside bind with ClassCastException.
   */
  @NonNull
  public final ResizableRectangleView resizableRectangle;

  @NonNull
  public final MaterialCardView sizeCard;

  @NonNull
  public final TextView sizeInfoText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final MaterialSwitch useMiWindowSwitch;

  /**
   * Private, so the only path to an instance is bind after all nineteen views were found and
   * null-checked.
   */
  private ActivityFreeFormSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton directionButtonLandscape,
      @NonNull MaterialButton directionButtonPortrait,
      @NonNull MaterialButtonToggleGroup directionButtons,
      @NonNull MaterialCardView directionCard,
      @NonNull AutoCompleteTextView dropdownAutoComplete,
      @NonNull MaterialCardView dropdownCard, @NonNull TextInputLayout dropdownMenu,
      @NonNull MaterialSwitch enableSizeChange, @NonNull ConstraintLayout main,
      @NonNull MaterialCardView miWindowCard, @NonNull MaterialButton resetSizeButton,
      @NonNull ResizableRectangleView resizableRectangle, @NonNull MaterialCardView sizeCard,
      @NonNull TextView sizeInfoText, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull MaterialSwitch useMiWindowSwitch) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.directionButtonLandscape = directionButtonLandscape;
    this.directionButtonPortrait = directionButtonPortrait;
    this.directionButtons = directionButtons;
    this.directionCard = directionCard;
    this.dropdownAutoComplete = dropdownAutoComplete;
    this.dropdownCard = dropdownCard;
    this.dropdownMenu = dropdownMenu;
    this.enableSizeChange = enableSizeChange;
    this.main = main;
    this.miWindowCard = miWindowCard;
    this.resetSizeButton = resetSizeButton;
    this.resizableRectangle = resizableRectangle;
    this.sizeCard = sizeCard;
    this.sizeInfoText = sizeInfoText;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.useMiWindowSwitch = useMiWindowSwitch;
  }

  /**
   * Returns the CoordinatorLayout type directly, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeFormSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeFormSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given, so the parent only shapes the layout
    // params.
    View root = inflater.inflate(R.layout.activity_free_form_settings, parent, false);
    // parent must be non-null whenever this flag is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeFormSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so leaving the block through a break keeps the ID of the view
    // that was missing.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      id = R.id.directionCard;
      MaterialCardView directionCard = ViewBindings.findChildViewById(rootView, id);
      if (directionCard == null) {
        break missingId;
      }

      id = R.id.dropdownAutoComplete;
      AutoCompleteTextView dropdownAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (dropdownAutoComplete == null) {
        break missingId;
      }

      id = R.id.dropdownCard;
      MaterialCardView dropdownCard = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCard == null) {
        break missingId;
      }

      id = R.id.dropdownMenu;
      TextInputLayout dropdownMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropdownMenu == null) {
        break missingId;
      }

      id = R.id.enableSizeChange;
      MaterialSwitch enableSizeChange = ViewBindings.findChildViewById(rootView, id);
      if (enableSizeChange == null) {
        break missingId;
      }

      id = R.id.main;
      // main is searched for like any child, so it must be a descendant of the root; a main ID on
      // the root alone would count as missing here.
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.miWindowCard;
      MaterialCardView miWindowCard = ViewBindings.findChildViewById(rootView, id);
      if (miWindowCard == null) {
        break missingId;
      }

      id = R.id.resetSizeButton;
      MaterialButton resetSizeButton = ViewBindings.findChildViewById(rootView, id);
      if (resetSizeButton == null) {
        break missingId;
      }

      id = R.id.resizableRectangle;
      // The generic lookup casts at this assignment, so a type mismatch surfaces here rather than
      // through the missing-ID message.
      ResizableRectangleView resizableRectangle = ViewBindings.findChildViewById(rootView, id);
      if (resizableRectangle == null) {
        break missingId;
      }

      id = R.id.sizeCard;
      MaterialCardView sizeCard = ViewBindings.findChildViewById(rootView, id);
      if (sizeCard == null) {
        break missingId;
      }

      id = R.id.sizeInfoText;
      TextView sizeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (sizeInfoText == null) {
        break missingId;
      }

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

      id = R.id.useMiWindowSwitch;
      MaterialSwitch useMiWindowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useMiWindowSwitch == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if bind received anything but a
      // CoordinatorLayout.
      return new ActivityFreeFormSettingsBinding((CoordinatorLayout) rootView, appBar,
          directionButtonLandscape, directionButtonPortrait, directionButtons, directionCard,
          dropdownAutoComplete, dropdownCard, dropdownMenu, enableSizeChange, main, miWindowCard,
          resetSizeButton, resizableRectangle, sizeCard, sizeInfoText, toolbar, toolbarLayout,
          useMiWindowSwitch);
    }
    // Example: if sizeCard is found but sizeInfoText is not, id holds R.id.sizeInfoText, and
    // getResourceName turns it into the qualified name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
