/*
 * Binds the quick_keyboard_letter layout, three text views (left, right and top) under a
 * ConstraintLayout root, to typed fields. Both inflate overloads route through bind. bind checks
 * the children in the order leftLetter, rightLetter, topLetter and builds the binding only when
 * all three are found, so no field is ever null on a returned instance.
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

import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class QuickKeyboardLetterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView leftLetter;

  @NonNull
  public final MaterialTextView rightLetter;

  @NonNull
  public final MaterialTextView topLetter;

  /**
   * The constructor is private, so instances come only from bind, after every child was found.
   */
  private QuickKeyboardLetterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView leftLetter, @NonNull MaterialTextView rightLetter,
      @NonNull MaterialTextView topLetter) {
    this.rootView = rootView;
    this.leftLetter = leftLetter;
    this.rightLetter = rightLetter;
    this.topLetter = topLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickKeyboardLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickKeyboardLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_keyboard_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickKeyboardLetterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if leftLetter exists but rightLetter does not, id holds R.id.rightLetter when the
    // break happens, and topLetter is never searched.
    missingId: {
      id = R.id.leftLetter;
      MaterialTextView leftLetter = ViewBindings.findChildViewById(rootView, id);
      if (leftLetter == null) {
        break missingId;
      }

      id = R.id.rightLetter;
      MaterialTextView rightLetter = ViewBindings.findChildViewById(rootView, id);
      if (rightLetter == null) {
        break missingId;
      }

      id = R.id.topLetter;
      MaterialTextView topLetter = ViewBindings.findChildViewById(rootView, id);
      if (topLetter == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout. Any other view type throws
      // ClassCastException, even when all three children are present.
      return new QuickKeyboardLetterBinding((ConstraintLayout) rootView, leftLetter, rightLetter,
          topLetter);
    }
    // getResourceName gives the full name in package:id/name form for the message, for example
    // ending in id/rightLetter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
