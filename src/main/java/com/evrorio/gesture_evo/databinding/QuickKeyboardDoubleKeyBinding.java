/*
 * Binds the quick_keyboard_double_key layout, a LinearLayout root holding four LinearLayout rows
 * and a MaterialTextView prompt, to typed fields. inflate builds the view tree and passes it to
 * bind. bind finds the five children and constructs the binding only when all exist; otherwise it
 * throws with the first missing id.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class QuickKeyboardDoubleKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row is typed LinearLayout; a view with one of these ids that is not a LinearLayout fails
   * at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout firstLine;

  @NonNull
  public final LinearLayout fourthLine;

  @NonNull
  public final MaterialTextView inputPrompt;

  @NonNull
  public final LinearLayout secondLine;

  @NonNull
  public final LinearLayout thirdLine;

  private QuickKeyboardDoubleKeyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstLine, @NonNull LinearLayout fourthLine,
      @NonNull MaterialTextView inputPrompt, @NonNull LinearLayout secondLine,
      @NonNull LinearLayout thirdLine) {
    this.rootView = rootView;
    this.firstLine = firstLine;
    this.fourthLine = fourthLine;
    this.inputPrompt = inputPrompt;
    this.secondLine = secondLine;
    this.thirdLine = thirdLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickKeyboardDoubleKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickKeyboardDoubleKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when attachToParent is true, so the root keeps the
    // parent's layout params.
    View root = inflater.inflate(R.layout.quick_keyboard_double_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickKeyboardDoubleKeyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookup order is firstLine, fourthLine, inputPrompt, secondLine, thirdLine, not row order;
    // with secondLine and fourthLine both missing, the error names fourthLine since it is checked
    // first.
    missingId: {
      id = R.id.firstLine;
      LinearLayout firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.fourthLine;
      LinearLayout fourthLine = ViewBindings.findChildViewById(rootView, id);
      if (fourthLine == null) {
        break missingId;
      }

      id = R.id.inputPrompt;
      MaterialTextView inputPrompt = ViewBindings.findChildViewById(rootView, id);
      if (inputPrompt == null) {
        break missingId;
      }

      id = R.id.secondLine;
      LinearLayout secondLine = ViewBindings.findChildViewById(rootView, id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.thirdLine;
      LinearLayout thirdLine = ViewBindings.findChildViewById(rootView, id);
      if (thirdLine == null) {
        break missingId;
      }

      // Constructor arguments follow the same order as the lookups, not the numeric order of the
      // rows.
      return new QuickKeyboardDoubleKeyBinding((LinearLayout) rootView, firstLine, fourthLine,
          inputPrompt, secondLine, thirdLine);
    }
    // Reached only through a break; the message appends the resource name of the id that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
