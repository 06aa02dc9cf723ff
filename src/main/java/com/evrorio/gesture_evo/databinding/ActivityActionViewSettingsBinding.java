/*
 * Binds the views of the action-view settings layout to typed fields, so callers can use each
 * control without looking it up by id themselves. Both inflate overloads build
 * R.layout.activity_action_view_settings and pass its root to bind. bind finds thirty-three
 * required views under the root by id, checks each for null, and hands them with the root to the
 * private constructor. A binding exists only once every view has been found; otherwise bind throws
 * a NullPointerException naming the first absent id. The object holds no other state, and every
 * field is final.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.settings.ui.QuadrantCircleView;

/**
 * Implements ViewBinding so generic code can ask any binding for its root through getRoot. An
 * instance never changes after construction.
 */
public final class ActivityActionViewSettingsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. It is private and reached through getRoot, which narrows the
   * return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field below is non-null once construction finishes, because bind never calls
   * the constructor while a lookup has returned null.
   */
  @NonNull
  public final MaterialCardView actionItemListTagsCard;

  @NonNull
  public final MaterialButton addPieGroupButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialCardView blacklistCard;

  @NonNull
  public final Slider centerWarpOffsetSlider;

  @NonNull
  public final MaterialButton darkBackgroundButton;

  @NonNull
  public final MaterialCardView debugNotice;

  @NonNull
  public final MaterialSwitch dynamicColorSwitch;

  @NonNull
  public final AutoCompleteTextView iconPackAutoComplete;

  @NonNull
  public final TextInputLayout iconPackDropdown;

  @NonNull
  public final MaterialButton lightBackgroundButton;

  @NonNull
  public final MaterialSwitch mainViewShowAnimSwitch;

  @NonNull
  public final MaterialSwitch mainViewShowBackgroudBlurSwitch;

  @NonNull
  public final MaterialSwitch mainViewShowVibrateSwitch;

  @NonNull
  public final MaterialButton managePieGroupButton;

  @NonNull
  public final MaterialCardView miscCard;

  @NonNull
  public final QuadrantCircleView pieConfigQuadrant;

  @NonNull
  public final MaterialTextView pieConfigTitle;

  @NonNull
  public final MaterialButton pieContentConfigButton;

  @NonNull
  public final TabLayout pieGroupTabs;

  @NonNull
  public final MaterialButton pieRecentBlackListButton;

  @NonNull
  public final MaterialButton pieStyleConfigButton;

  @NonNull
  public final MaterialButton pieSubContentConfigButton;

  @NonNull
  public final MaterialButton pieSubStyleConfigButton;

  @NonNull
  public final MaterialButton previewPieButton;

  @NonNull
  public final MaterialCardView primaryPieCard;

  @NonNull
  public final MaterialButton proPieGroup;

  @NonNull
  public final MaterialCardView secondaryPieCard;

  @NonNull
  public final MaterialSwitch selectedHintIconSwitch;

  @NonNull
  public final TextView tagsSectionDescription;

  @NonNull
  public final TextView tagsSectionTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so the only way to get a binding is through bind, which proves every argument is
   * non-null. The constructor only stores the references and makes no checks of its own.
   */
  private ActivityActionViewSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView actionItemListTagsCard, @NonNull MaterialButton addPieGroupButton,
      @NonNull AppBarLayout appBar, @NonNull MaterialCardView blacklistCard,
      @NonNull Slider centerWarpOffsetSlider, @NonNull MaterialButton darkBackgroundButton,
      @NonNull MaterialCardView debugNotice, @NonNull MaterialSwitch dynamicColorSwitch,
      @NonNull AutoCompleteTextView iconPackAutoComplete, @NonNull TextInputLayout iconPackDropdown,
      @NonNull MaterialButton lightBackgroundButton, @NonNull MaterialSwitch mainViewShowAnimSwitch,
      @NonNull MaterialSwitch mainViewShowBackgroudBlurSwitch,
      @NonNull MaterialSwitch mainViewShowVibrateSwitch,
      @NonNull MaterialButton managePieGroupButton, @NonNull MaterialCardView miscCard,
      @NonNull QuadrantCircleView pieConfigQuadrant, @NonNull MaterialTextView pieConfigTitle,
      @NonNull MaterialButton pieContentConfigButton, @NonNull TabLayout pieGroupTabs,
      @NonNull MaterialButton pieRecentBlackListButton,
      @NonNull MaterialButton pieStyleConfigButton,
      @NonNull MaterialButton pieSubContentConfigButton,
      @NonNull MaterialButton pieSubStyleConfigButton, @NonNull MaterialButton previewPieButton,
      @NonNull MaterialCardView primaryPieCard, @NonNull MaterialButton proPieGroup,
      @NonNull MaterialCardView secondaryPieCard, @NonNull MaterialSwitch selectedHintIconSwitch,
      @NonNull TextView tagsSectionDescription, @NonNull TextView tagsSectionTitle,
      @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.actionItemListTagsCard = actionItemListTagsCard;
    this.addPieGroupButton = addPieGroupButton;
    this.appBar = appBar;
    this.blacklistCard = blacklistCard;
    this.centerWarpOffsetSlider = centerWarpOffsetSlider;
    this.darkBackgroundButton = darkBackgroundButton;
    this.debugNotice = debugNotice;
    this.dynamicColorSwitch = dynamicColorSwitch;
    this.iconPackAutoComplete = iconPackAutoComplete;
    this.iconPackDropdown = iconPackDropdown;
    this.lightBackgroundButton = lightBackgroundButton;
    this.mainViewShowAnimSwitch = mainViewShowAnimSwitch;
    this.mainViewShowBackgroudBlurSwitch = mainViewShowBackgroudBlurSwitch;
    this.mainViewShowVibrateSwitch = mainViewShowVibrateSwitch;
    this.managePieGroupButton = managePieGroupButton;
    this.miscCard = miscCard;
    this.pieConfigQuadrant = pieConfigQuadrant;
    this.pieConfigTitle = pieConfigTitle;
    this.pieContentConfigButton = pieContentConfigButton;
    this.pieGroupTabs = pieGroupTabs;
    this.pieRecentBlackListButton = pieRecentBlackListButton;
    this.pieStyleConfigButton = pieStyleConfigButton;
    this.pieSubContentConfigButton = pieSubContentConfigButton;
    this.pieSubStyleConfigButton = pieSubStyleConfigButton;
    this.previewPieButton = previewPieButton;
    this.primaryPieCard = primaryPieCard;
    this.proPieGroup = proPieGroup;
    this.secondaryPieCard = secondaryPieCard;
    this.selectedHintIconSwitch = selectedHintIconSwitch;
    this.tagsSectionDescription = tagsSectionDescription;
    this.tagsSectionTitle = tagsSectionTitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActionViewSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to create the root's layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionViewSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true, so the inflater returns the layout's
    // own root rather than parent. Attaching is done by hand just below. This way bind always gets
    // the layout root, and parent (when given) still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_action_view_settings, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached before binding, so if bind throws, the root stays inside
    // parent.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy came from this layout, not only one just inflated. rootView
   * must be a CoordinatorLayout: otherwise the cast in the final return throws ClassCastException,
   * but only after every lookup has succeeded.
   */
  @NonNull
  public static ActivityActionViewSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Labelled block. A break leaves it and skips the return, so control falls through to the
    // exception below, with id still holding the id of the failed lookup.
    missingId: {
      // Lookups run in a fixed order and stop at the first null. For example, if both debugNotice
      // and miscCard were absent, the message would name only debugNotice, and views later in the
      // order would never be searched.
      id = R.id.actionItemListTagsCard;
      MaterialCardView actionItemListTagsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionItemListTagsCard == null) {
        break missingId;
      }

      id = R.id.addPieGroupButton;
      MaterialButton addPieGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (addPieGroupButton == null) {
        break missingId;
      }

      // The resource id is app_bar while the local and field are appBar, so search the layout for
      // app_bar when tracing this view.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blacklistCard;
      MaterialCardView blacklistCard = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCard == null) {
        break missingId;
      }

      id = R.id.centerWarpOffsetSlider;
      Slider centerWarpOffsetSlider = ViewBindings.findChildViewById(rootView, id);
      if (centerWarpOffsetSlider == null) {
        break missingId;
      }

      id = R.id.darkBackgroundButton;
      MaterialButton darkBackgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (darkBackgroundButton == null) {
        break missingId;
      }

      id = R.id.debugNotice;
      MaterialCardView debugNotice = ViewBindings.findChildViewById(rootView, id);
      if (debugNotice == null) {
        break missingId;
      }

      id = R.id.dynamicColorSwitch;
      MaterialSwitch dynamicColorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dynamicColorSwitch == null) {
        break missingId;
      }

      id = R.id.iconPackAutoComplete;
      AutoCompleteTextView iconPackAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (iconPackAutoComplete == null) {
        break missingId;
      }

      id = R.id.iconPackDropdown;
      TextInputLayout iconPackDropdown = ViewBindings.findChildViewById(rootView, id);
      if (iconPackDropdown == null) {
        break missingId;
      }

      id = R.id.lightBackgroundButton;
      MaterialButton lightBackgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (lightBackgroundButton == null) {
        break missingId;
      }

      id = R.id.mainViewShowAnimSwitch;
      MaterialSwitch mainViewShowAnimSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mainViewShowAnimSwitch == null) {
        break missingId;
      }

      id = R.id.mainViewShowBackgroudBlurSwitch;
      MaterialSwitch mainViewShowBackgroudBlurSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mainViewShowBackgroudBlurSwitch == null) {
        break missingId;
      }

      id = R.id.mainViewShowVibrateSwitch;
      MaterialSwitch mainViewShowVibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mainViewShowVibrateSwitch == null) {
        break missingId;
      }

      id = R.id.managePieGroupButton;
      MaterialButton managePieGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (managePieGroupButton == null) {
        break missingId;
      }

      id = R.id.miscCard;
      MaterialCardView miscCard = ViewBindings.findChildViewById(rootView, id);
      if (miscCard == null) {
        break missingId;
      }

      id = R.id.pieConfigQuadrant;
      // findChildViewById is generic, so the type check happens at this assignment. A view of
      // another class at this id throws ClassCastException here rather than returning null, and it
      // is never reported as missing.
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

      id = R.id.pieGroupTabs;
      TabLayout pieGroupTabs = ViewBindings.findChildViewById(rootView, id);
      if (pieGroupTabs == null) {
        break missingId;
      }

      id = R.id.pieRecentBlackListButton;
      MaterialButton pieRecentBlackListButton = ViewBindings.findChildViewById(rootView, id);
      if (pieRecentBlackListButton == null) {
        break missingId;
      }

      id = R.id.pieStyleConfigButton;
      MaterialButton pieStyleConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (pieStyleConfigButton == null) {
        break missingId;
      }

      id = R.id.pieSubContentConfigButton;
      MaterialButton pieSubContentConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (pieSubContentConfigButton == null) {
        break missingId;
      }

      id = R.id.pieSubStyleConfigButton;
      MaterialButton pieSubStyleConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (pieSubStyleConfigButton == null) {
        break missingId;
      }

      id = R.id.previewPieButton;
      MaterialButton previewPieButton = ViewBindings.findChildViewById(rootView, id);
      if (previewPieButton == null) {
        break missingId;
      }

      id = R.id.primaryPieCard;
      MaterialCardView primaryPieCard = ViewBindings.findChildViewById(rootView, id);
      if (primaryPieCard == null) {
        break missingId;
      }

      id = R.id.proPieGroup;
      MaterialButton proPieGroup = ViewBindings.findChildViewById(rootView, id);
      if (proPieGroup == null) {
        break missingId;
      }

      id = R.id.secondaryPieCard;
      MaterialCardView secondaryPieCard = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPieCard == null) {
        break missingId;
      }

      id = R.id.selectedHintIconSwitch;
      MaterialSwitch selectedHintIconSwitch = ViewBindings.findChildViewById(rootView, id);
      if (selectedHintIconSwitch == null) {
        break missingId;
      }

      id = R.id.tagsSectionDescription;
      TextView tagsSectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tagsSectionDescription == null) {
        break missingId;
      }

      id = R.id.tagsSectionTitle;
      TextView tagsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagsSectionTitle == null) {
        break missingId;
      }

      // A lookup only succeeds if the id exists somewhere under rootView. Moving one of these
      // views outside the root's hierarchy makes bind throw even though the layout still declares
      // it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Like app_bar, the resource id toolbar_layout differs in spelling from the field
      // toolbarLayout.
      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups returned non-null. Arguments must follow the
      // constructor's parameter order exactly: many neighbours share a type, such as the
      // MaterialButton and MaterialCardView runs, so a swapped pair would still compile and
      // silently bind the wrong view.
      return new ActivityActionViewSettingsBinding((CoordinatorLayout) rootView,
          actionItemListTagsCard, addPieGroupButton, appBar, blacklistCard, centerWarpOffsetSlider,
          darkBackgroundButton, debugNotice, dynamicColorSwitch, iconPackAutoComplete,
          iconPackDropdown, lightBackgroundButton, mainViewShowAnimSwitch,
          mainViewShowBackgroudBlurSwitch, mainViewShowVibrateSwitch, managePieGroupButton, miscCard,
          pieConfigQuadrant, pieConfigTitle, pieContentConfigButton, pieGroupTabs,
          pieRecentBlackListButton, pieStyleConfigButton, pieSubContentConfigButton,
          pieSubStyleConfigButton, previewPieButton, primaryPieCard, proPieGroup, secondaryPieCard,
          selectedHintIconSwitch, tagsSectionDescription, tagsSectionTitle, toolbar, toolbarLayout);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than leaving a null field to be found later, when a caller first
    // touches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
