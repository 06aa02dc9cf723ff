/*
 * Binds the quick_keyboard_func layout, a ConstraintLayout root holding an image view and a text
 * view, to typed fields. Either inflate overload inflates the layout and hands the root to bind.
 * bind looks up both children by id and fails with the first id it cannot find. bind can also wrap
 * a view that was inflated elsewhere.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class QuickKeyboardFuncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialTextView topLetter;

  private QuickKeyboardFuncBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView icon, @NonNull MaterialTextView topLetter) {
    this.rootView = rootView;
    this.icon = icon;
    this.topLetter = topLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickKeyboardFuncBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickKeyboardFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root is added only by the explicit addView
    // below. When a parent is present, it still supplies the layout params.
    View root = inflater.inflate(R.layout.quick_keyboard_func, parent, false);
    // With attachToParent true and a null parent, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickKeyboardFuncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.topLetter;
      MaterialTextView topLetter = ViewBindings.findChildViewById(rootView, id);
      if (topLetter == null) {
        break missingId;
      }

      return new QuickKeyboardFuncBinding((ConstraintLayout) rootView, icon, topLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
