/*
 * Wraps the inspire_view layout, whose root is itself an InspireView, so the binding holds no
 * child fields and getRoot returns that view typed as InspireView.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.inspire.ui.InspireView;

public final class InspireViewBinding implements ViewBinding {
  @NonNull
  private final InspireView rootView;

  private InspireViewBinding(@NonNull InspireView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public InspireView getRoot() {
    return rootView;
  }

  @NonNull
  public static InspireViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspireViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to the parent only when asked, so a null parent is fine unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inspire_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspireViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up; a root of any other class fails here with ClassCastException.
    return new InspireViewBinding((InspireView) rootView);
  }
}
