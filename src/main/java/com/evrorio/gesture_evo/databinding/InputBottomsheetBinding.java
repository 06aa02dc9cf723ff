/*
 * Gives typed references to the five views of the input_bottomsheet layout, which sit under a
 * LinearLayout root: a TextView, a drag handle, a TextInputEditText, its TextInputLayout and a
 * MaterialButton. A caller gets an instance from inflate, which inflates the layout and hands its
 * root to bind, or calls bind on a tree that is already inflated. bind finds each view by id in a
 * fixed order and throws a NullPointerException naming the first one that is absent.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;

@SuppressWarnings("all")
public final class InputBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all five views already checked for null; the
   * argument order must match the call in bind.
   */
  private InputBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull TextInputEditText inputField, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.dragHandle = dragHandle;
    this.inputField = inputField;
    this.textInputLayout = textInputLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the root, and not parent, is returned. The root is
   * added to parent only on request, and that case requires parent to be non-null.
   */
  @NonNull
  public static InputBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found; for
    // example, it holds R.id.input_field when only the text field is absent.
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.input_field;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the root to be a
      // LinearLayout and throws a ClassCastException otherwise.
      return new InputBottomsheetBinding((LinearLayout) rootView, btnConfirm, dragHandle,
          inputField, textInputLayout, title);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
