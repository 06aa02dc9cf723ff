/*
 * Binds the quick_keyboard_t9 layout, a LinearLayout root with five LinearLayout rows and a text
 * view named inputPrompt, to typed fields. inflate inflates the layout, optionally attaches it,
 * then defers to bind. bind looks up the six children in the alphabetical order of their field
 * names. It either returns a fully populated binding or throws with the first id it could not
 * find.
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

public final class QuickKeyboardT9Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row fields are firstLine, secondLine, thirdLine, fourthLine and fiveLine. Lookup and
   * constructor order follow these names alphabetically, not the numbers in them.
   */
  @NonNull
  public final LinearLayout firstLine;

  @NonNull
  public final LinearLayout fiveLine;

  @NonNull
  public final LinearLayout fourthLine;

  @NonNull
  public final MaterialTextView inputPrompt;

  @NonNull
  public final LinearLayout secondLine;

  @NonNull
  public final LinearLayout thirdLine;

  /**
   * Arguments arrive in the alphabetical order bind uses, so fiveLine comes before fourthLine and
   * secondLine. Swapping two of the same-typed LinearLayout arguments would still compile but
   * would bind the wrong rows.
   */
  private QuickKeyboardT9Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout firstLine,
      @NonNull LinearLayout fiveLine, @NonNull LinearLayout fourthLine,
      @NonNull MaterialTextView inputPrompt, @NonNull LinearLayout secondLine,
      @NonNull LinearLayout thirdLine) {
    this.rootView = rootView;
    this.firstLine = firstLine;
    this.fiveLine = fiveLine;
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
  public static QuickKeyboardT9Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickKeyboardT9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true, so the attach is done once,
    // by addView below.
    View root = inflater.inflate(R.layout.quick_keyboard_t9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickKeyboardT9Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing row, say thirdLine, ends the search with id set to R.id.thirdLine, after the five
    // earlier lookups succeeded.
    missingId: {
      id = R.id.firstLine;
      LinearLayout firstLine = ViewBindings.findChildViewById(rootView, id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.fiveLine;
      LinearLayout fiveLine = ViewBindings.findChildViewById(rootView, id);
      if (fiveLine == null) {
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

      // rootView must be a LinearLayout for this cast to succeed.
      return new QuickKeyboardT9Binding((LinearLayout) rootView, firstLine, fiveLine, fourthLine,
          inputPrompt, secondLine, thirdLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
