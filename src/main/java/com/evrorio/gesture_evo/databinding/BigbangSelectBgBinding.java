/*
 * Binds a layout whose root is a MaterialCardView with no children the binding tracks, so
 * getRoot() is its only output. Callers inflate it or bind an existing card and then work on the
 * card directly.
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

public final class BigbangSelectBgBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  private BigbangSelectBgBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BigbangSelectBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigbangSelectBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so parent only shapes layout params unless
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.bigbang_select_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigbangSelectBgBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, failure here means a null root; it is reported as a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a MaterialCardView, or this cast throws ClassCastException.
    return new BigbangSelectBgBinding((MaterialCardView) rootView);
  }
}
