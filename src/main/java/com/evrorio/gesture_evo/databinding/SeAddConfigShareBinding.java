/*
 * Turns the se_add_config_share layout into typed view references. inflate builds the view tree
 * and hands it to bind, which finds the select-activity button and the target-activity text by ID
 * and wraps them together with the MaterialCardView root. A layout missing either ID fails inside
 * bind, so callers can use the public fields without null checks.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.evrorio.gesture_evo.R;

public final class SeAddConfigShareBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnSelectActivity;

  @NonNull
  public final TextView tvTargetActivity;

  private SeAddConfigShareBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnSelectActivity, @NonNull TextView tvTargetActivity) {
    this.rootView = rootView;
    this.btnSelectActivity = btnSelectActivity;
    this.tvTargetActivity = tvTargetActivity;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeAddConfigShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeAddConfigShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.se_add_config_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeAddConfigShareBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so breaking out leaves id naming the
    // first missing view; a layout that has btnSelectActivity but lacks tvTargetActivity reports
    // tvTargetActivity.
    missingId: {
      id = R.id.btnSelectActivity;
      MaterialButton btnSelectActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectActivity == null) {
        break missingId;
      }

      id = R.id.tvTargetActivity;
      TextView tvTargetActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetActivity == null) {
        break missingId;
      }

      // The layout root must be a MaterialCardView, or this cast throws ClassCastException after
      // both lookups have succeeded.
      return new SeAddConfigShareBinding((MaterialCardView) rootView, btnSelectActivity,
          tvTargetActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
