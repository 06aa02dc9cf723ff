/*
 * Binds the se_add_config_extern_jump layout, a MaterialCardView root holding three buttons, a
 * MaterialSwitch and three text views, to typed fields. inflate creates the tree and delegates to
 * bind. bind looks up seven children in a fixed order. It either returns a binding whose fields
 * are all non-null, or throws NullPointerException carrying the full resource name of the first
 * missing child. Attaching to a parent is optional and happens through addView, never through the
 * inflater.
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

public final class SeAddConfigExternJumpBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEditExternLink;

  @NonNull
  public final MaterialButton btnSelectPackage;

  @NonNull
  public final MaterialButton btnSelectTargetActivity;

  /**
   * The layout must declare a MaterialSwitch or a subclass under this id, or the typed assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialSwitch enableAutoInputEnter;

  @NonNull
  public final TextView tvExternLink;

  @NonNull
  public final TextView tvExternPackage;

  @NonNull
  public final TextView tvTargetActivity;

  /**
   * Takes seven arguments in alphabetical field order. The three MaterialButtons share a type, as
   * do the three TextViews, so a reordered call still compiles but binds the wrong views.
   */
  private SeAddConfigExternJumpBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEditExternLink, @NonNull MaterialButton btnSelectPackage,
      @NonNull MaterialButton btnSelectTargetActivity,
      @NonNull MaterialSwitch enableAutoInputEnter, @NonNull TextView tvExternLink,
      @NonNull TextView tvExternPackage, @NonNull TextView tvTargetActivity) {
    this.rootView = rootView;
    this.btnEditExternLink = btnEditExternLink;
    this.btnSelectPackage = btnSelectPackage;
    this.btnSelectTargetActivity = btnSelectTargetActivity;
    this.enableAutoInputEnter = enableAutoInputEnter;
    this.tvExternLink = tvExternLink;
    this.tvExternPackage = tvExternPackage;
    this.tvTargetActivity = tvTargetActivity;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeAddConfigExternJumpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached, with no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeAddConfigExternJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.se_add_config_extern_jump, parent, false);
    // A true flag with a null parent throws NullPointerException here instead of returning a
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeAddConfigExternJumpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // There are seven sequential lookups, and each one overwrites id before searching. After a
    // break, id therefore holds the id that failed, for example R.id.tvExternLink when the fifth
    // lookup returns null.
    missingId: {
      id = R.id.btnEditExternLink;
      MaterialButton btnEditExternLink = ViewBindings.findChildViewById(rootView, id);
      if (btnEditExternLink == null) {
        break missingId;
      }

      id = R.id.btnSelectPackage;
      MaterialButton btnSelectPackage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPackage == null) {
        break missingId;
      }

      id = R.id.btnSelectTargetActivity;
      MaterialButton btnSelectTargetActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTargetActivity == null) {
        break missingId;
      }

      id = R.id.enableAutoInputEnter;
      MaterialSwitch enableAutoInputEnter = ViewBindings.findChildViewById(rootView, id);
      if (enableAutoInputEnter == null) {
        break missingId;
      }

      id = R.id.tvExternLink;
      TextView tvExternLink = ViewBindings.findChildViewById(rootView, id);
      if (tvExternLink == null) {
        break missingId;
      }

      id = R.id.tvExternPackage;
      TextView tvExternPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvExternPackage == null) {
        break missingId;
      }

      id = R.id.tvTargetActivity;
      TextView tvTargetActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetActivity == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null.
      return new SeAddConfigExternJumpBinding((MaterialCardView) rootView, btnEditExternLink,
          btnSelectPackage, btnSelectTargetActivity, enableAutoInputEnter, tvExternLink,
          tvExternPackage, tvTargetActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown after the tree already exists. A root that inflate attached to parent stays attached,
    // even though no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
