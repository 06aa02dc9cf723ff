/*
 * Holds typed references to the crash screen's root RelativeLayout, its button and its three text
 * views, so callers use them without repeated lookups. Callers get an instance from inflate, which
 * builds the layout tree and passes it to bind, or they call bind on a tree that is already
 * inflated; bind throws as soon as a required child is absent.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;

public final class ActivityCrashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton backup;

  @NonNull
  public final AppCompatTextView msg;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView version;

  /**
   * Private, so an instance exists only after bind has found every view, and each final reference
   * is non-null.
   */
  private ActivityCrashBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton backup,
      @NonNull AppCompatTextView msg, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView version) {
    this.rootView = rootView;
    this.backup = backup;
    this.msg = msg;
    this.title = title;
    this.version = version;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params and the
    // view is not added yet.
    View root = inflater.inflate(R.layout.activity_crash, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view; if backup exists but msg does not, the error names msg.
    missingId: {
      id = R.id.backup;
      AppCompatButton backup = ViewBindings.findChildViewById(rootView, id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.msg;
      AppCompatTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed to bind is not a RelativeLayout.
      return new ActivityCrashBinding((RelativeLayout) rootView, backup, msg, title, version);
    }
    // getResourceName turns the numeric ID into its package-qualified name so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
