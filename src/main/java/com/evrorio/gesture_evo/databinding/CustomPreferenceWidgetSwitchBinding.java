/*
 * Wraps the custom_preference_widget_switch layout. Its root is itself a MaterialSwitch, so the
 * binding holds that one view and no children. Both inflate overloads end in bind, which only
 * checks for null and casts the root. A root of any other type fails with ClassCastException.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrorio.gesture_evo.R;

/**
 * A view binding class for the layout file
 * {@code res/layout/custom_preference_widget_switch.xml}.
 */
public final class CustomPreferenceWidgetSwitchBinding implements ViewBinding {
  /**
   * The switch is both the root and the only view exposed, and getRoot returns it typed as
   * MaterialSwitch rather than plain View.
   */
  private final MaterialSwitch rootView;

  private CustomPreferenceWidgetSwitchBinding(MaterialSwitch rootView) {
    this.rootView = rootView;
  }

  @Override
  public MaterialSwitch getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this class from the given {@link LayoutInflater}
   * without attaching it to a {@link ViewGroup}.
   *
   * @param layoutInflater The LayoutInflater to use for inflating this view.
   *
   * @return A new instance of this class.
   */
  public static CustomPreferenceWidgetSwitchBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates a new instance of this class.
   *
   * @param layoutInflater The LayoutInflater to use for inflating this view.
   * @param parent         The parent view that this view will eventually be
   *                       attached to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   *
   * @return A new instance of this class.
   */
  public static CustomPreferenceWidgetSwitchBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the view afterwards, so the value
    // returned here is the inflated root, not the parent, which is what bind needs to cast; a
    // non-null parent still supplies layout params.
    final var root = layoutInflater.inflate(R.layout.custom_preference_widget_switch, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new instance of this class to {@code rootView}.
   *
   * @throws NullPointerException if {@code rootView} is null.
   */
  public static CustomPreferenceWidgetSwitchBinding bind(View rootView) {
    // A null root would pass the cast below unchanged and yield a binding whose getRoot returns
    // null, so it is rejected here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    var view = (MaterialSwitch) rootView;

    return new CustomPreferenceWidgetSwitchBinding(view);
  }
}
