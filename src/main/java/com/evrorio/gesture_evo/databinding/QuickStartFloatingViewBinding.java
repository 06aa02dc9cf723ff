/*
 * Binds the quick_start_floating_view layout to typed fields. Its ConstraintLayout root holds a
 * RecyclerView, an ImageFilterView, a FrameLayout, this app's KeyboardView and a MaterialCardView.
 * Callers get an instance either from inflate or from bind on an existing root; both end in bind.
 * bind resolves all five children by id before construction and throws on the first one that is
 * absent.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.quick.ui.KeyboardView;

public final class QuickStartFloatingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView appRecycler;

  @NonNull
  public final ImageFilterView dragBar;

  @NonNull
  public final FrameLayout dragBarFrameLayout;

  /**
   * KeyboardView is this app's own view type, so the layout must declare that class under
   * R.id.keyboard. Otherwise the generic lookup's typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final KeyboardView keyboard;

  /**
   * Looked up by R.id.quick_start, the only id in this binding whose spelling differs from its
   * field name.
   */
  @NonNull
  public final MaterialCardView quickStart;

  private QuickStartFloatingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView appRecycler, @NonNull ImageFilterView dragBar,
      @NonNull FrameLayout dragBarFrameLayout, @NonNull KeyboardView keyboard,
      @NonNull MaterialCardView quickStart) {
    this.rootView = rootView;
    this.appRecycler = appRecycler;
    this.dragBar = dragBar;
    this.dragBarFrameLayout = dragBarFrameLayout;
    this.keyboard = keyboard;
    this.quickStart = quickStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickStartFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored, because there is no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickStartFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_start_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickStartFloatingViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appRecycler;
      RecyclerView appRecycler = ViewBindings.findChildViewById(rootView, id);
      if (appRecycler == null) {
        break missingId;
      }

      id = R.id.dragBar;
      ImageFilterView dragBar = ViewBindings.findChildViewById(rootView, id);
      if (dragBar == null) {
        break missingId;
      }

      id = R.id.dragBarFrameLayout;
      FrameLayout dragBarFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragBarFrameLayout == null) {
        break missingId;
      }

      id = R.id.keyboard;
      KeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      // quick_start is checked last, so a missing card is reported only after the other four
      // lookups succeed.
      id = R.id.quick_start;
      MaterialCardView quickStart = ViewBindings.findChildViewById(rootView, id);
      if (quickStart == null) {
        break missingId;
      }

      return new QuickStartFloatingViewBinding((ConstraintLayout) rootView, appRecycler, dragBar,
          dragBarFrameLayout, keyboard, quickStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
