/*
 * Holds typed references to the views of the activity_search_engine_settings layout: toolbar and
 * app bar, a RecyclerView with an empty view and a progress bar, four MaterialButtons, a row-count
 * TextView, two switches and a floating button. inflate creates the layout and passes its root to
 * bind. bind looks up fourteen children by id in a fixed order and builds the object only when
 * every one is present; otherwise it throws with the resource name of the first missing one. The
 * root must be a CoordinatorLayout, and getRoot returns it.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrorio.gesture_evo.R;

/**
 * The private constructor leaves bind as the only factory, so an instance never holds a null view.
 */
public final class ActivitySearchEngineSettingsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to CoordinatorLayout; no other field refers to this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnDecreaseRows;

  @NonNull
  public final MaterialButton btnExport;

  @NonNull
  public final MaterialButton btnImport;

  @NonNull
  public final MaterialButton btnIncreaseRows;

  /**
   * Required like every other field; the lookup by id finds a view whatever its visibility, so a
   * view hidden in the layout still satisfies bind.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final MaterialSwitch engineLabelVisbilitySwitch;

  @NonNull
  public final RecyclerView engineRecycler;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final MaterialSwitch previewModeSwitch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvRowCount;

  /**
   * Only assigns references; presence was already checked in bind and the root type by the cast at
   * its call.
   */
  private ActivitySearchEngineSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnDecreaseRows,
      @NonNull MaterialButton btnExport, @NonNull MaterialButton btnImport,
      @NonNull MaterialButton btnIncreaseRows, @NonNull LinearLayout emptyView,
      @NonNull MaterialSwitch engineLabelVisbilitySwitch, @NonNull RecyclerView engineRecycler,
      @NonNull FloatingActionButton fabAdd, @NonNull MaterialSwitch previewModeSwitch,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvRowCount) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnDecreaseRows = btnDecreaseRows;
    this.btnExport = btnExport;
    this.btnImport = btnImport;
    this.btnIncreaseRows = btnIncreaseRows;
    this.emptyView = emptyView;
    this.engineLabelVisbilitySwitch = engineLabelVisbilitySwitch;
    this.engineRecycler = engineRecycler;
    this.fabAdd = fabAdd;
    this.previewModeSwitch = previewModeSwitch;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvRowCount = tvRowCount;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchEngineSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchEngineSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params; attachToRoot is false so the inflater
    // returns the inflated root itself, and any attaching is done once by addView.
    View root = inflater.inflate(R.layout.activity_search_engine_settings, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchEngineSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_decrease_rows;
      MaterialButton btnDecreaseRows = ViewBindings.findChildViewById(rootView, id);
      if (btnDecreaseRows == null) {
        break missingId;
      }

      id = R.id.btn_export;
      MaterialButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btn_increase_rows;
      MaterialButton btnIncreaseRows = ViewBindings.findChildViewById(rootView, id);
      if (btnIncreaseRows == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.engine_label_visbility_switch;
      MaterialSwitch engineLabelVisbilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (engineLabelVisbilitySwitch == null) {
        break missingId;
      }

      id = R.id.engine_recycler;
      RecyclerView engineRecycler = ViewBindings.findChildViewById(rootView, id);
      if (engineRecycler == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.preview_mode_switch;
      MaterialSwitch previewModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (previewModeSwitch == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tv_row_count;
      TextView tvRowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRowCount == null) {
        break missingId;
      }

      // No field aliases the root, so the root is cast only here, after all fourteen lookups; a
      // root that is not a CoordinatorLayout passes every lookup and then fails with
      // ClassCastException at this point.
      return new ActivitySearchEngineSettingsBinding((CoordinatorLayout) rootView, appBar,
          btnDecreaseRows, btnExport, btnImport, btnIncreaseRows, emptyView,
          engineLabelVisbilitySwitch, engineRecycler, fabAdd, previewModeSwitch, progressBar,
          toolbar, toolbarLayout, tvRowCount);
    }
    // Reached only by a break; getResourceName converts the stored id into its full resource name,
    // so the exception names the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
