/*
 * Binds the activity_search_engine_add layout, in which four children are included sub-layouts
 * that have their own binding classes. bind finds each required child by id; for an included one
 * it finds the container view, checks it is present, then passes it to that sub-layout's own bind
 * and keeps the resulting binding object instead of the view. Plain children, namely the engine
 * icon, the name field, two floating buttons and the tab layout, are kept directly. inflate
 * creates the layout and hands its root to bind, and a missing id ends in an exception that names
 * it.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView;

/**
 * The private constructor means bind is the only way to get an instance, so every field, including
 * the four sub-bindings, is non-null.
 */
public final class ActivitySearchEngineAddBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A binding object rather than a view; the views inside the included layout are reached through
   * its own fields.
   */
  @NonNull
  public final SeAddConfigDirectLinkBinding directLinkConfig;

  @NonNull
  public final RoundImageTextView engineIcon;

  @NonNull
  public final TextInputEditText etEngineName;

  @NonNull
  public final SeAddConfigExternJumpBinding externJumpConfig;

  @NonNull
  public final FloatingActionButton fabSave;

  @NonNull
  public final FloatingActionButton fabShare;

  @NonNull
  public final SeAddConfigJumpActivityBinding jumpActivityConfig;

  @NonNull
  public final SeAddConfigShareBinding shareToAppConfig;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Takes the sub-layouts as binding objects, so the container views themselves are not kept by
   * this class.
   */
  private ActivitySearchEngineAddBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SeAddConfigDirectLinkBinding directLinkConfig,
      @NonNull RoundImageTextView engineIcon, @NonNull TextInputEditText etEngineName,
      @NonNull SeAddConfigExternJumpBinding externJumpConfig, @NonNull FloatingActionButton fabSave,
      @NonNull FloatingActionButton fabShare,
      @NonNull SeAddConfigJumpActivityBinding jumpActivityConfig,
      @NonNull SeAddConfigShareBinding shareToAppConfig, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.directLinkConfig = directLinkConfig;
    this.engineIcon = engineIcon;
    this.etEngineName = etEngineName;
    this.externJumpConfig = externJumpConfig;
    this.fabSave = fabSave;
    this.fabShare = fabShare;
    this.jumpActivityConfig = jumpActivityConfig;
    this.shareToAppConfig = shareToAppConfig;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchEngineAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchEngineAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; the attachment below requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_engine_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchEngineAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.directLinkConfig;
      // Only the container of the included layout is checked here; the views inside it are left to
      // the sub-binding's bind on the next line.
      View directLinkConfig = ViewBindings.findChildViewById(rootView, id);
      if (directLinkConfig == null) {
        break missingId;
      }
      SeAddConfigDirectLinkBinding binding_directLinkConfig = SeAddConfigDirectLinkBinding.bind(directLinkConfig);

      id = R.id.engineIcon;
      RoundImageTextView engineIcon = ViewBindings.findChildViewById(rootView, id);
      if (engineIcon == null) {
        break missingId;
      }

      id = R.id.etEngineName;
      TextInputEditText etEngineName = ViewBindings.findChildViewById(rootView, id);
      if (etEngineName == null) {
        break missingId;
      }

      id = R.id.externJumpConfig;
      // Found and null-checked like directLinkConfig, so a missing container stops the method
      // before its sub-binding is built.
      View externJumpConfig = ViewBindings.findChildViewById(rootView, id);
      if (externJumpConfig == null) {
        break missingId;
      }
      SeAddConfigExternJumpBinding binding_externJumpConfig = SeAddConfigExternJumpBinding.bind(externJumpConfig);

      id = R.id.fabSave;
      FloatingActionButton fabSave = ViewBindings.findChildViewById(rootView, id);
      if (fabSave == null) {
        break missingId;
      }

      id = R.id.fabShare;
      FloatingActionButton fabShare = ViewBindings.findChildViewById(rootView, id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.jumpActivityConfig;
      View jumpActivityConfig = ViewBindings.findChildViewById(rootView, id);
      if (jumpActivityConfig == null) {
        break missingId;
      }
      SeAddConfigJumpActivityBinding binding_jumpActivityConfig = SeAddConfigJumpActivityBinding.bind(jumpActivityConfig);

      id = R.id.share_to_app_config;
      View shareToAppConfig = ViewBindings.findChildViewById(rootView, id);
      if (shareToAppConfig == null) {
        break missingId;
      }
      SeAddConfigShareBinding binding_shareToAppConfig = SeAddConfigShareBinding.bind(shareToAppConfig);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, and the sub-binding objects take the place
      // of their container views.
      return new ActivitySearchEngineAddBinding((CoordinatorLayout) rootView,
          binding_directLinkConfig, engineIcon, etEngineName, binding_externJumpConfig, fabSave,
          fabShare, binding_jumpActivityConfig, binding_shareToAppConfig, tabLayout);
    }
    // Reached only through a break, with id still holding the last id looked up, which is the one
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
