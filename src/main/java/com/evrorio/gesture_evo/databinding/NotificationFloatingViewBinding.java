/*
 * Wraps the notification_floating_view layout, whose root is a LinearLayout with no children
 * bound, so the binding just carries that root.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrorio.gesture_evo.R;

public final class NotificationFloatingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NotificationFloatingViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView runs only for attachToParent true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFloatingViewBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store a null root, so this check keeps getRoot from returning
    // null and fails early with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NotificationFloatingViewBinding((LinearLayout) rootView);
  }
}
