/*
 * Binds the views of the background-stability layout to typed fields. inflate builds
 * R.layout.activity_background_stability and passes its root to bind. bind looks up twelve
 * required views under the root in a fixed order and hands them, with the root, to the private
 * constructor. The first missing view aborts binding with a NullPointerException naming its id.
 * The root is stored twice: as rootView for getRoot and as the public main field.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrorio.gesture_evo.R;

/**
 * Immutable once built. Instances come only from bind, so every field refers to a view that
 * existed at bind time.
 */
public final class ActivityBackgroundStabilityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView adbCommandCard;

  @NonNull
  public final TextView adbCommandText;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton autoStartButton;

  @NonNull
  public final MaterialCardView autoStartCard;

  @NonNull
  public final MaterialButton copyAdbButton;

  @NonNull
  public final MaterialSwitch hideTaskButton;

  @NonNull
  public final MaterialCardView lockTaskCard;

  /**
   * Same object as rootView, so code can reach the root either through getRoot or through this
   * field.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final MaterialButton powerSettingsButton;

  @NonNull
  public final MaterialCardView powerSettingsCard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so only bind can supply the arguments, each already checked for null. The root
   * arrives both as rootView and as main.
   */
  private ActivityBackgroundStabilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView adbCommandCard, @NonNull TextView adbCommandText,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton autoStartButton,
      @NonNull MaterialCardView autoStartCard, @NonNull MaterialButton copyAdbButton,
      @NonNull MaterialSwitch hideTaskButton, @NonNull MaterialCardView lockTaskCard,
      @NonNull CoordinatorLayout main, @NonNull MaterialButton powerSettingsButton,
      @NonNull MaterialCardView powerSettingsCard, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.adbCommandCard = adbCommandCard;
    this.adbCommandText = adbCommandText;
    this.appBar = appBar;
    this.autoStartButton = autoStartButton;
    this.autoStartCard = autoStartCard;
    this.copyAdbButton = copyAdbButton;
    this.hideTaskButton = hideTaskButton;
    this.lockTaskCard = lockTaskCard;
    this.main = main;
    this.powerSettingsButton = powerSettingsButton;
    this.powerSettingsCard = powerSettingsCard;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackgroundStabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackgroundStabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root, then attaches by hand. When
    // attachToParent is true, parent must be non-null, and the root stays attached even if bind
    // then throws.
    View root = inflater.inflate(R.layout.activity_background_stability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackgroundStabilityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break skips the return and lands on the throw after the block, with id holding the id of
    // the lookup that failed.
    missingId: {
      // Lookups run in a fixed order and stop at the first null. If both autoStartCard and toolbar
      // were missing, only autoStartCard would be reported.
      id = R.id.adbCommandCard;
      MaterialCardView adbCommandCard = ViewBindings.findChildViewById(rootView, id);
      if (adbCommandCard == null) {
        break missingId;
      }

      id = R.id.adbCommandText;
      TextView adbCommandText = ViewBindings.findChildViewById(rootView, id);
      if (adbCommandText == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.autoStartButton;
      MaterialButton autoStartButton = ViewBindings.findChildViewById(rootView, id);
      if (autoStartButton == null) {
        break missingId;
      }

      id = R.id.autoStartCard;
      MaterialCardView autoStartCard = ViewBindings.findChildViewById(rootView, id);
      if (autoStartCard == null) {
        break missingId;
      }

      id = R.id.copyAdbButton;
      MaterialButton copyAdbButton = ViewBindings.findChildViewById(rootView, id);
      if (copyAdbButton == null) {
        break missingId;
      }

      id = R.id.hideTaskButton;
      MaterialSwitch hideTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (hideTaskButton == null) {
        break missingId;
      }

      id = R.id.lockTaskCard;
      MaterialCardView lockTaskCard = ViewBindings.findChildViewById(rootView, id);
      if (lockTaskCard == null) {
        break missingId;
      }

      // main is the root itself, so it is obtained by a cast instead of a search:
      // findChildViewById looks only among rootView's children and would not match the root's own
      // id. No id is recorded here because this step cannot produce null. A root that is not a
      // CoordinatorLayout throws ClassCastException instead.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.powerSettingsButton;
      MaterialButton powerSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (powerSettingsButton == null) {
        break missingId;
      }

      id = R.id.powerSettingsCard;
      MaterialCardView powerSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (powerSettingsCard == null) {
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

      // Reached only when all twelve lookups succeeded. rootView and main are the same object,
      // passed twice to fill both fields, and the argument order must match the constructor's
      // parameters.
      return new ActivityBackgroundStabilityBinding((CoordinatorLayout) rootView, adbCommandCard,
          adbCommandText, appBar, autoStartButton, autoStartCard, copyAdbButton, hideTaskButton,
          lockTaskCard, main, powerSettingsButton, powerSettingsCard, toolbar, toolbarLayout);
    }
    // Resolves the id of the failed lookup to its full resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
