/*
 * Binds the se_add_config_direct_link layout, whose root is a MaterialCardView, to two buttons and
 * two text views. The inflate overloads produce the view tree and forward its root to bind. bind
 * resolves btnEditSearchLink, btnSelectActivity, tvSearchLink and tvTargetPackage in that order.
 * It constructs the binding only if all four exist, and otherwise throws NullPointerException
 * naming the first gap.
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

public final class SeAddConfigDirectLinkBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnEditSearchLink;

  @NonNull
  public final MaterialButton btnSelectActivity;

  @NonNull
  public final TextView tvSearchLink;

  @NonNull
  public final TextView tvTargetPackage;

  private SeAddConfigDirectLinkBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnEditSearchLink, @NonNull MaterialButton btnSelectActivity,
      @NonNull TextView tvSearchLink, @NonNull TextView tvTargetPackage) {
    this.rootView = rootView;
    this.btnEditSearchLink = btnEditSearchLink;
    this.btnSelectActivity = btnSelectActivity;
    this.tvSearchLink = tvSearchLink;
    this.tvTargetPackage = tvTargetPackage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card itself, the same object bind received and cast.
    return rootView;
  }

  @NonNull
  public static SeAddConfigDirectLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeAddConfigDirectLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here a given parent is used only for layout params; the real attach is the addView below.
    View root = inflater.inflate(R.layout.se_add_config_direct_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the views below rootView, so the four ids must belong to
   * descendants, not to the card itself.
   */
  @NonNull
  public static SeAddConfigDirectLinkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnEditSearchLink;
      MaterialButton btnEditSearchLink = ViewBindings.findChildViewById(rootView, id);
      if (btnEditSearchLink == null) {
        break missingId;
      }

      id = R.id.btnSelectActivity;
      MaterialButton btnSelectActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectActivity == null) {
        break missingId;
      }

      id = R.id.tvSearchLink;
      TextView tvSearchLink = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLink == null) {
        break missingId;
      }

      // Example: a layout lacking tvTargetPackage passes three lookups, then breaks with id equal
      // to R.id.tvTargetPackage. The message then ends in id/tvTargetPackage.
      id = R.id.tvTargetPackage;
      TextView tvTargetPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetPackage == null) {
        break missingId;
      }

      // The cast requires the card root. Binding a view of another type throws ClassCastException,
      // even after all the lookups succeed.
      return new SeAddConfigDirectLinkBinding((MaterialCardView) rootView, btnEditSearchLink,
          btnSelectActivity, tvSearchLink, tvTargetPackage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
