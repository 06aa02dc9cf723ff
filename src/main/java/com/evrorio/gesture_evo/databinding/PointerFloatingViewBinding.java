/*
 * Wraps the pointer_floating_view layout, whose root is a ConstraintLayout; no child views are
 * looked up, so the binding only holds that root.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evrorio.gesture_evo.R;

public final class PointerFloatingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PointerFloatingViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointerFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointerFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params; the root is added by hand below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.pointer_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointerFloatingViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
    return new PointerFloatingViewBinding((ConstraintLayout) rootView);
  }
}
