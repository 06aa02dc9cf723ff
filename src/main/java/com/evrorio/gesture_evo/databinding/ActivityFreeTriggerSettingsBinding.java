/*
 * Gives typed, non-null access to the trigger list screen: a CoordinatorLayout root with an app
 * bar, a toolbar, a RecyclerView and a floating action button. inflate builds the layout tree and
 * forwards it to bind, which checks the four child IDs in order. bind returns a binding whose
 * fields never change, or throws NullPointerException naming the first missing ID.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrorio.gesture_evo.R;

public final class ActivityFreeTriggerSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addTriggerFab;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView triggerList;

  /**
   * Reached only from bind, after every view passed the null check.
   */
  private ActivityFreeTriggerSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addTriggerFab, @NonNull AppBarLayout appBar,
      @NonNull Toolbar toolbar, @NonNull RecyclerView triggerList) {
    this.rootView = rootView;
    this.addTriggerFab = addTriggerFab;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.triggerList = triggerList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeTriggerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeTriggerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a given parent set the layout params without adding
    // the view.
    View root = inflater.inflate(R.layout.activity_free_trigger_settings, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeTriggerSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break carries the ID of the first absent view to the
    // error below; if addTriggerFab is found but app_bar is not, the message names app_bar.
    missingId: {
      id = R.id.addTriggerFab;
      FloatingActionButton addTriggerFab = ViewBindings.findChildViewById(rootView, id);
      if (addTriggerFab == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.triggerList;
      RecyclerView triggerList = ViewBindings.findChildViewById(rootView, id);
      if (triggerList == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view given to bind is not a CoordinatorLayout.
      return new ActivityFreeTriggerSettingsBinding((CoordinatorLayout) rootView, addTriggerFab,
          appBar, toolbar, triggerList);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
