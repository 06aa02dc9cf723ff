/*
 * Binds the views of the inspire_picture_floating_control_panel layout, a CardView holding two
 * ImageFilterView buttons and a Slider, to typed fields. Callers either inflate the layout through
 * one of the inflate methods, which both end in bind, or pass an already inflated root to bind
 * directly. Either way, an instance is created only once every required child has been found.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.evrorio.gesture_evo.R;

public final class InspirePictureFloatingControlPanelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageFilterView copyButton;

  @NonNull
  public final ImageFilterView deleteButton;

  @NonNull
  public final Slider transparencySlider;

  private InspirePictureFloatingControlPanelBinding(@NonNull CardView rootView,
      @NonNull ImageFilterView copyButton, @NonNull ImageFilterView deleteButton,
      @NonNull Slider transparencySlider) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.deleteButton = deleteButton;
    this.transparencySlider = transparencySlider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InspirePictureFloatingControlPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirePictureFloatingControlPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so the parent only supplies
    // layout params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.inspire_picture_floating_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspirePictureFloatingControlPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.copyButton;
      ImageFilterView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageFilterView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        // If copyButton is present but deleteButton is missing, id still holds R.id.deleteButton
        // when the block is left, so the message names deleteButton and the slider is never looked
        // up.
        break missingId;
      }

      id = R.id.transparencySlider;
      Slider transparencySlider = ViewBindings.findChildViewById(rootView, id);
      if (transparencySlider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new InspirePictureFloatingControlPanelBinding((CardView) rootView, copyButton,
          deleteButton, transparencySlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
