/*
 * Wraps the pointer_floating_touch_view layout, whose root is a MaterialCardView with no bound
 * children, exposing it through getRoot.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.evrorio.gesture_evo.R;

public final class PointerFloatingTouchViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private PointerFloatingTouchViewBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PointerFloatingTouchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointerFloatingTouchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pointer_floating_touch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointerFloatingTouchViewBinding bind(@NonNull View rootView) {
    // Without this check a null root would cast without error and be stored, leaving getRoot to
    // return null despite @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialCardView fails here with ClassCastException.
    return new PointerFloatingTouchViewBinding((MaterialCardView) rootView);
  }
}
