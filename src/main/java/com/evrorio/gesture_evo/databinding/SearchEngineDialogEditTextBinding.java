/*
 * Binds the search_engine_dialog_edit_text layout: inflate builds it and calls bind, which finds
 * the single text field and pairs it with the TextInputLayout root, failing at once if the field's
 * ID is absent.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;

public final class SearchEngineDialogEditTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  private SearchEngineDialogEditTextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEngineDialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEngineDialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView is called on it when attachToParent is
    // true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.search_engine_dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEngineDialogEditTextBinding bind(@NonNull View rootView) {
    int id;
    // If edit_text is absent, the break skips construction and falls through to the throw, which
    // turns the numeric ID into its resource name for the message.
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root must itself be a TextInputLayout, otherwise this cast throws ClassCastException
      // even though the child lookup succeeded.
      return new SearchEngineDialogEditTextBinding((TextInputLayout) rootView, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
