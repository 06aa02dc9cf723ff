/*
 * Binds the trigger list screen layout, a RelativeLayout holding an app bar, a toolbar, a floating
 * action button and a RecyclerView called triggerList. Callers inflate through either inflate
 * method or hand an inflated root to bind. bind resolves every child once and stores it in a final
 * public field, so the screen's code uses those fields rather than repeated id lookups.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrorio.gesture_evo.R;

public final class ActivityTriggerListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView triggerList;

  private ActivityTriggerListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton fab, @NonNull Toolbar toolbar,
      @NonNull RecyclerView triggerList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fab = fab;
    this.toolbar = toolbar;
    this.triggerList = triggerList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTriggerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params apply and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTriggerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true the root is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_trigger_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTriggerListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Children are checked in a fixed order: app_bar, fab, toolbar, triggerList. If several are
    // missing, only the first of them in that order is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException even when every
      // child was found.
      return new ActivityTriggerListBinding((RelativeLayout) rootView, appBar, fab, toolbar,
          triggerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
