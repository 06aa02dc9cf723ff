/*
 * Holds typed references to two views inside the quick_start layout, a RecyclerView and a
 * KeyboardDoubleKey, under a MaterialCardView root. Both inflate overloads inflate that layout and
 * pass its root to bind, and bind can also be called directly on a view inflated elsewhere. bind
 * resolves both ids below the root and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.quick.ui.KeyboardDoubleKey;

public final class QuickStartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView appRecycler;

  @NonNull
  public final KeyboardDoubleKey keyboard;

  private QuickStartBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView appRecycler, @NonNull KeyboardDoubleKey keyboard) {
    this.rootView = rootView;
    this.appRecycler = appRecycler;
    this.keyboard = keyboard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with true it would return the parent and bind
    // would search the wrong view; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.quick_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickStartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.appRecycler;
      RecyclerView appRecycler = ViewBindings.findChildViewById(rootView, id);
      if (appRecycler == null) {
        break missingId;
      }

      id = R.id.keyboard;
      KeyboardDoubleKey keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a MaterialCardView; any other root type
      // throws ClassCastException here.
      return new QuickStartBinding((MaterialCardView) rootView, appRecycler, keyboard);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
