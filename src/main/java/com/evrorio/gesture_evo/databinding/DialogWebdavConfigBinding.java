/*
 * Binds the dialog_webdav_config layout, a LinearLayout holding three text input fields, three
 * buttons and a progress bar, and gives callers typed references to them. inflate always inflates
 * detached, optionally adds the root to the parent, then calls bind, so inflating and binding an
 * existing view share the same lookup. bind finds each child by id in a fixed order and stops at
 * the first one absent, naming it in the exception. The fields are final and set once in the
 * private constructor, so a binding never changes which views it points to.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.evrorio.gesture_evo.R;

/**
 * A view binding class for the layout file
 * {@code res/layout/dialog_webdav_config.xml}.
 */
public final class DialogWebdavConfigBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; callers reach it through getRoot.
   */
  private final LinearLayout rootView;

  public final Button cancelButton;

  public final TextInputEditText passwordEditText;

  public final ProgressBar progressBar;

  public final Button saveButton;

  public final TextInputEditText serverUrlEditText;

  public final Button testButton;

  public final TextInputEditText usernameEditText;

  private DialogWebdavConfigBinding(LinearLayout rootView, Button cancelButton,
      TextInputEditText passwordEditText,
      ProgressBar progressBar, Button saveButton,
      TextInputEditText serverUrlEditText, Button testButton,
      TextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.passwordEditText = passwordEditText;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.serverUrlEditText = serverUrlEditText;
    this.testButton = testButton;
    this.usernameEditText = usernameEditText;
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
  public static DialogWebdavConfigBinding inflate(LayoutInflater layoutInflater) {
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
  public static DialogWebdavConfigBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the layout root itself, which
    // bind casts to LinearLayout.
    final var root = layoutInflater.inflate(R.layout.dialog_webdav_config, parent, false);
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
  public static DialogWebdavConfigBinding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Every failed lookup breaks to the shared throw below, and only when all seven children are
    // found does the return inside run. For example, if cancelButton is found but passwordEditText
    // is not, id equals R.id.passwordEditText at the break and the message names that resource.
    missingId: {
      // Lookups run in alphabetical field order, so when several views are missing only the first
      // in this order is reported.
      id = R.id.cancelButton;
      var cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      var passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      var progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      var saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.serverUrlEditText;
      var serverUrlEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (serverUrlEditText == null) {
        break missingId;
      }

      id = R.id.testButton;
      var testButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      var usernameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout, and it
      // runs only after every child has been found.
      return new DialogWebdavConfigBinding((LinearLayout) rootView, cancelButton, passwordEditText,
          progressBar, saveButton, serverUrlEditText, testButton, usernameEditText);
    }
    // Turns the numeric id into its resource name for a readable message; reached only through a
    // break.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
