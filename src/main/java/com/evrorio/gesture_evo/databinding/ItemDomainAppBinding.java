/*
 * Binds the item_domain_app layout to typed fields: a LinearLayout row with an app icon, app name
 * and domain text, and edit and delete buttons. Both inflate methods end in bind, which finds the
 * five children in field order. It returns a binding only when every one is present, so callers
 * can use the fields without null checks.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class ItemDomainAppBinding implements ViewBinding {
  /**
   * Kept private; callers reach the row through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView appIcon;

  @NonNull
  public final MaterialTextView appName;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialTextView domain;

  @NonNull
  public final MaterialButton editButton;

  private ItemDomainAppBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView appIcon, @NonNull MaterialTextView appName,
      @NonNull MaterialButton deleteButton, @NonNull MaterialTextView domain,
      @NonNull MaterialButton editButton) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.deleteButton = deleteButton;
    this.domain = domain;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDomainAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDomainAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the parent's layout params while
    // deferring attachment; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_domain_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDomainAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookups run appIcon, appName, deleteButton, domain, editButton; the first null breaks out of
    // the block, so later views are never searched.
    missingId: {
      id = R.id.appIcon;
      ShapeableImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      MaterialTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.domain;
      MaterialTextView domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      // If only editButton is absent, the four earlier lookups succeed and id ends as
      // R.id.editButton, which is the name the exception reports.
      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      return new ItemDomainAppBinding((LinearLayout) rootView, appIcon, appName, deleteButton,
          domain, editButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
