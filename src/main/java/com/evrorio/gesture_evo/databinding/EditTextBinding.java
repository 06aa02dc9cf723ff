/*
 * Binds the edit_text layout, a FrameLayout wrapping a single TextInputEditText. With only one
 * required child, bind needs no labeled block: it looks up textEdit once, throws with the resource
 * name if it is absent, and otherwise casts the root and builds the binding.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.evrorio.gesture_evo.R;

/**
 * A view binding class for the layout file
 * {@code res/layout/edit_text.xml}.
 */
public final class EditTextBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * The only child bound here; bind guarantees it is non-null.
   */
  public final TextInputEditText textEdit;

  private EditTextBinding(FrameLayout rootView, TextInputEditText textEdit) {
    this.rootView = rootView;
    this.textEdit = textEdit;
  }

  @Override
  public FrameLayout getRoot() {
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
  public static EditTextBinding inflate(LayoutInflater layoutInflater) {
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
  public static EditTextBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the FrameLayout root; it is attached below only
    // when asked.
    final var root = layoutInflater.inflate(R.layout.edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new instance of this class to {@code rootView}.
   *
   * @throws NullPointerException if a required child view is missing.
   */
  public static EditTextBinding bind(View rootView) {
    // Only one lookup, so the id can be local to it and no label is needed to report which view is
    // missing.
    var id = R.id.textEdit;
    var textEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
    if (textEdit == null) {
      // The id is converted to its resource name so the exception message reads as a resource path
      // rather than a number.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ClassCastException results if the layout root is not a FrameLayout; the cast happens only
    // after the child was found.
    return new EditTextBinding((FrameLayout) rootView, textEdit);
  }
}
