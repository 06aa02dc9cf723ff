/*
 * Binds the edit_bottomsheet layout, a LinearLayout with a title, a drag handle, a text input
 * field inside a TextInputLayout, and cancel, confirm and delete buttons. inflate creates the view
 * unattached, adds it to the parent only on request, and hands it to bind. bind resolves each of
 * the seven children by id in a fixed order. The first one missing aborts binding with a
 * NullPointerException that names its resource, so a binding exists only when every field is
 * non-null.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;

/**
 * A view binding class for the layout file
 * {@code res/layout/edit_bottomsheet.xml}.
 */
public final class EditBottomsheetBinding implements ViewBinding {
  /**
   * The root is not exposed as a public field, only through getRoot, which returns it typed as
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnConfirm;

  public final MaterialButton btnDelete;

  /**
   * Stored like the other views; the binding sets up no drag behavior itself.
   */
  public final BottomSheetDragHandleView dragHandle;

  public final TextInputEditText inputField;

  /**
   * Kept as its own field beside inputField, so callers can reach both the outer layout and the
   * edit text inside it.
   */
  public final TextInputLayout textInputLayout;

  public final TextView title;

  private EditBottomsheetBinding(LinearLayout rootView, MaterialButton btnCancel,
      MaterialButton btnConfirm, MaterialButton btnDelete,
      BottomSheetDragHandleView dragHandle, TextInputEditText inputField,
      TextInputLayout textInputLayout, TextView title) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnDelete = btnDelete;
    this.dragHandle = dragHandle;
    this.inputField = inputField;
    this.textInputLayout = textInputLayout;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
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
  public static EditBottomsheetBinding inflate(LayoutInflater layoutInflater) {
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
  public static EditBottomsheetBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps the return value the inflated root, which
    // bind requires.
    final var root = layoutInflater.inflate(R.layout.edit_bottomsheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new instance of this class to {@code rootView}.
   *
   * @throws NullPointerException if a required child view is missing.
   */
  public static EditBottomsheetBinding bind(View rootView) {
    // Holds the id of the current lookup, so after a break the throw below can name the view that
    // was missing.
    int id;
    // Each null lookup jumps past the return to the throw. If btn_cancel and btn_confirm are found
    // but btn_delete is not, id is R.id.btn_delete at the break and only that name is reported,
    // even if later views are also missing.
    missingId: {
      // Layout ids mix snake_case, such as btn_cancel, with camelCase, such as textInputLayout;
      // the Java fields always use the camelCase form.
      id = R.id.btn_cancel;
      var btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      var btnConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      var btnDelete = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      var dragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.input_field;
      var inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      var textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.title;
      var title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The constructor takes the views in this exact order; three parameters share the
      // MaterialButton type, so swapping them would still compile.
      return new EditBottomsheetBinding((LinearLayout) rootView, btnCancel, btnConfirm, btnDelete,
          dragHandle, inputField, textInputLayout, title);
    }
    // Reached only after a break, when id holds the first missing view's id.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
