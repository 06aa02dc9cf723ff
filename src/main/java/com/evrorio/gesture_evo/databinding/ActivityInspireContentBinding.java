/*
 * Gives typed references to the activity_inspire_content layout, whose root is a FrameLayout
 * holding an InspireContentView. bind looks up only participleView by id. participleViewFrame is
 * never looked up; it is the root itself, so the same FrameLayout is stored in two fields.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.inspire.ui.InspireContentView;

public final class ActivityInspireContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InspireContentView participleView;

  @NonNull
  public final FrameLayout participleViewFrame;

  private ActivityInspireContentBinding(@NonNull FrameLayout rootView,
      @NonNull InspireContentView participleView, @NonNull FrameLayout participleViewFrame) {
    this.rootView = rootView;
    this.participleView = participleView;
    this.participleViewFrame = participleViewFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspireContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspireContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. If attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_inspire_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspireContentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.participleView;
      InspireContentView participleView = ViewBindings.findChildViewById(rootView, id);
      if (participleView == null) {
        break missingId;
      }

      // There is no lookup here: the frame is rootView cast, so this field and getRoot return the
      // same object, and a root that is not a FrameLayout throws ClassCastException.
      FrameLayout participleViewFrame = (FrameLayout) rootView;

      return new ActivityInspireContentBinding((FrameLayout) rootView, participleView,
          participleViewFrame);
    }
    // participleView is the only id ever assigned, so this message always names
    // R.id.participleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
