/*
 * Binds the se_add_config_jump_activity layout, a MaterialCardView root with a button, a
 * MaterialSwitch and two text views, to typed fields. The inflate overloads inflate the layout and
 * hand its root to bind. bind finds btnSelectActivity, enableAutoInputEnter, tvTargetActivity and
 * tvTargetPackage in that order. It builds the binding only when all four exist, and otherwise
 * throws with the first missing id.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.evrorio.gesture_evo.R;

public final class SeAddConfigJumpActivityBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnSelectActivity;

  @NonNull
  public final MaterialSwitch enableAutoInputEnter;

  @NonNull
  public final TextView tvTargetActivity;

  @NonNull
  public final TextView tvTargetPackage;

  /**
   * The constructor is private and bind is the only path in, so every field is non-null on any
   * instance that exists.
   */
  private SeAddConfigJumpActivityBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnSelectActivity, @NonNull MaterialSwitch enableAutoInputEnter,
      @NonNull TextView tvTargetActivity, @NonNull TextView tvTargetPackage) {
    this.rootView = rootView;
    this.btnSelectActivity = btnSelectActivity;
    this.enableAutoInputEnter = enableAutoInputEnter;
    this.tvTargetActivity = tvTargetActivity;
    this.tvTargetPackage = tvTargetPackage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeAddConfigJumpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card comes back detached, and the layout_ attributes on its root element
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeAddConfigJumpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false. Attaching is left to the addView
    // call, so it happens only once.
    View root = inflater.inflate(R.layout.se_add_config_jump_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeAddConfigJumpActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if tvTargetActivity is absent, the first two lookups succeed and id becomes
    // R.id.tvTargetActivity. The break then skips tvTargetPackage, and the message names
    // tvTargetActivity.
    missingId: {
      id = R.id.btnSelectActivity;
      MaterialButton btnSelectActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectActivity == null) {
        break missingId;
      }

      id = R.id.enableAutoInputEnter;
      MaterialSwitch enableAutoInputEnter = ViewBindings.findChildViewById(rootView, id);
      if (enableAutoInputEnter == null) {
        break missingId;
      }

      id = R.id.tvTargetActivity;
      TextView tvTargetActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetActivity == null) {
        break missingId;
      }

      id = R.id.tvTargetPackage;
      TextView tvTargetPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetPackage == null) {
        break missingId;
      }

      return new SeAddConfigJumpActivityBinding((MaterialCardView) rootView, btnSelectActivity,
          enableAutoInputEnter, tvTargetActivity, tvTargetPackage);
    }
    // getResourceName turns the int id back into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
