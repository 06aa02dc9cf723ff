/*
 * Binds a layout whose root is a single TextView with no children, so the binding holds only that
 * root, returned by getRoot(). Inflating or binding yields the TextView directly.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrorio.gesture_evo.R;

public final class BigbangItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private BigbangItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BigbangItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the TextView has no container layout params and is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigbangItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bigbang_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigbangItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the cast below are the only ways bind can
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new BigbangItemBinding((TextView) rootView);
  }
}
