/*
 * Holds typed references to the views of the activity_pro_manage layout so callers can reach them
 * without repeated id lookups. An instance comes from inflate, which builds the layout from a
 * LayoutInflater and hands the new root to bind, or from calling bind directly on a root that
 * already exists. bind resolves every required child by id in a fixed order and builds the object
 * only when all of them are present; otherwise it throws, naming the first id it could not find.
 * All fields are final and set once in the constructor, so an instance always refers to one view
 * tree.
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
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;

/**
 * The constructor is private, so instances come only from bind, and every field is therefore
 * non-null once an object exists.
 */
public final class ActivityProManageBinding implements ViewBinding {
  /**
   * The view bind was called with, cast to CoordinatorLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final MaterialCardView activateCard;

  @NonNull
  public final TextInputEditText activationCodeInput;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView healthCheckCard;

  /**
   * The same object as rootView: bind assigns it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final TextInputLayout orderInputLayout;

  @NonNull
  public final MaterialCardView promotionCard;

  @NonNull
  public final MaterialButton purchaseButton;

  @NonNull
  public final LinearProgressIndicator serviceActivateProgress;

  @NonNull
  public final LinearProgressIndicator serviceCheckProgress;

  @NonNull
  public final TextView servicePriceText;

  @NonNull
  public final TextView serviceStatusText;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Stores references only; every null check happens in bind before this is reached.
   */
  private ActivityProManageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton activateButton, @NonNull MaterialCardView activateCard,
      @NonNull TextInputEditText activationCodeInput, @NonNull AppBarLayout appBar,
      @NonNull MaterialCardView healthCheckCard, @NonNull CoordinatorLayout main,
      @NonNull TextInputLayout orderInputLayout, @NonNull MaterialCardView promotionCard,
      @NonNull MaterialButton purchaseButton,
      @NonNull LinearProgressIndicator serviceActivateProgress,
      @NonNull LinearProgressIndicator serviceCheckProgress, @NonNull TextView servicePriceText,
      @NonNull TextView serviceStatusText, @NonNull MaterialCardView statusCard,
      @NonNull TextView statusText, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.activateCard = activateCard;
    this.activationCodeInput = activationCodeInput;
    this.appBar = appBar;
    this.healthCheckCard = healthCheckCard;
    this.main = main;
    this.orderInputLayout = orderInputLayout;
    this.promotionCard = promotionCard;
    this.purchaseButton = purchaseButton;
    this.serviceActivateProgress = serviceActivateProgress;
    this.serviceCheckProgress = serviceCheckProgress;
    this.servicePriceText = servicePriceText;
    this.serviceStatusText = serviceStatusText;
    this.statusCard = statusCard;
    this.statusText = statusText;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attachToRoot
    // is false so the inflater returns the inflated root itself, and attaching happens once, by
    // the addView below.
    View root = inflater.inflate(R.layout.activity_pro_manage, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProManageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.activateButton;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.activateCard;
      MaterialCardView activateCard = ViewBindings.findChildViewById(rootView, id);
      if (activateCard == null) {
        break missingId;
      }

      id = R.id.activation_code_input;
      TextInputEditText activationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeInput == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.healthCheckCard;
      MaterialCardView healthCheckCard = ViewBindings.findChildViewById(rootView, id);
      if (healthCheckCard == null) {
        break missingId;
      }

      // The root is cast at this point, in the middle of the lookups, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException before the remaining ids are checked.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.orderInputLayout;
      TextInputLayout orderInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderInputLayout == null) {
        break missingId;
      }

      id = R.id.promotionCard;
      MaterialCardView promotionCard = ViewBindings.findChildViewById(rootView, id);
      if (promotionCard == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      MaterialButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.serviceActivateProgress;
      LinearProgressIndicator serviceActivateProgress = ViewBindings.findChildViewById(rootView, id);
      if (serviceActivateProgress == null) {
        break missingId;
      }

      id = R.id.serviceCheckProgress;
      LinearProgressIndicator serviceCheckProgress = ViewBindings.findChildViewById(rootView, id);
      if (serviceCheckProgress == null) {
        break missingId;
      }

      id = R.id.servicePriceText;
      TextView servicePriceText = ViewBindings.findChildViewById(rootView, id);
      if (servicePriceText == null) {
        break missingId;
      }

      id = R.id.serviceStatusText;
      TextView serviceStatusText = ViewBindings.findChildViewById(rootView, id);
      if (serviceStatusText == null) {
        break missingId;
      }

      id = R.id.statusCard;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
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

      // Reached only when every lookup succeeded; rootView is cast again for the root field, so
      // rootView and main end up as the same object.
      return new ActivityProManageBinding((CoordinatorLayout) rootView, activateButton,
          activateCard, activationCodeInput, appBar, healthCheckCard, main, orderInputLayout,
          promotionCard, purchaseButton, serviceActivateProgress, serviceCheckProgress,
          servicePriceText, serviceStatusText, statusCard, statusText, toolbar, toolbarLayout);
    }
    // Reached only through a break; getResourceName turns the integer id into its full resource
    // name, so the message names the missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
