/*
 * Binds the gesture_action_config_prompt_view layout, a ConstraintLayout holding three
 * ImageFilterView children. inflate always inflates unattached, adds the root to the parent on
 * request, and passes it to bind. bind finds the three views by id in a fixed order; the first one
 * missing stops it with a NullPointerException naming that resource. Only then is the root cast to
 * ConstraintLayout. The binding keeps references and does not change any view.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;

/**
 * A view binding class for the layout file
 * {@code res/layout/gesture_action_config_prompt_view.xml}.
 */
public final class GestureActionConfigPromptViewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * All three bound views share the ImageFilterView type, so the constructor call in bind must
   * keep center, check and edit in this order; a swap would compile and bind the wrong views.
   */
  public final ImageFilterView centerPrompt;

  public final ImageFilterView checkPrompt;

  public final ImageFilterView editPrompt;

  private GestureActionConfigPromptViewBinding(ConstraintLayout rootView,
      ImageFilterView centerPrompt, ImageFilterView checkPrompt,
      ImageFilterView editPrompt) {
    this.rootView = rootView;
    this.centerPrompt = centerPrompt;
    this.checkPrompt = checkPrompt;
    this.editPrompt = editPrompt;
  }

  @Override
  public ConstraintLayout getRoot() {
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
  public static GestureActionConfigPromptViewBinding inflate(LayoutInflater layoutInflater) {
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
  public static GestureActionConfigPromptViewBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the ConstraintLayout root; it is added to the parent
    // separately below.
    final var root = layoutInflater.inflate(R.layout.gesture_action_config_prompt_view, parent,
        false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a new instance of this class to {@code rootView}.
   *
   * @throws NullPointerException if a required child view is missing.
   */
  public static GestureActionConfigPromptViewBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each null lookup breaks to the throw after this block. If centerPrompt is found and
    // checkPrompt is not, id is R.id.checkPrompt at the break, so only that view is named even if
    // editPrompt is also missing.
    missingId: {
      id = R.id.centerPrompt;
      var centerPrompt = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (centerPrompt == null) {
        break missingId;
      }

      id = R.id.checkPrompt;
      var checkPrompt = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (checkPrompt == null) {
        break missingId;
      }

      id = R.id.editPrompt;
      var editPrompt = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (editPrompt == null) {
        break missingId;
      }

      // ClassCastException if the layout root is not a ConstraintLayout; reached only when all
      // three children were found.
      return new GestureActionConfigPromptViewBinding((ConstraintLayout) rootView, centerPrompt,
          checkPrompt, editPrompt);
    }
    // Reached only through a break; getResourceName converts the failed id into a readable
    // resource name for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
