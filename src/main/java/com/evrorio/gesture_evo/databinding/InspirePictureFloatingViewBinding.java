/*
 * Binds the inspire_picture_floating_view layout to final typed fields: a MaterialCardView root
 * with a FrameLayout container, a ShapeableImageView, a TextView and a plain View named
 * resizeIndicator. Both inflate methods end in bind. bind looks up each child in a fixed order and
 * constructs the binding only when all four exist; otherwise it throws, naming the first absent
 * id.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.evrorio.gesture_evo.R;

public final class InspirePictureFloatingViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ShapeableImageView imageView;

  /**
   * Typed only as View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View resizeIndicator;

  @NonNull
  public final TextView textView;

  private InspirePictureFloatingViewBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout contentContainer, @NonNull ShapeableImageView imageView,
      @NonNull View resizeIndicator, @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.imageView = imageView;
    this.resizeIndicator = resizeIndicator;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InspirePictureFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirePictureFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and calls addView afterwards only when attachToParent is true, so the
    // parent supplies layout params without being changed otherwise.
    View root = inflater.inflate(R.layout.inspire_picture_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspirePictureFloatingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The block is left with break on the first null, which skips the constructor and falls
    // through to the error path; reaching the return means all four lookups succeeded.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.resizeIndicator;
      View resizeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (resizeIndicator == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new InspirePictureFloatingViewBinding((MaterialCardView) rootView, contentContainer,
          imageView, resizeIndicator, textView);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; it throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
