/*
 * Binds the shortcut_select_list_item layout, a MaterialCardView that shows an app icon and name,
 * shortcut name, description and scheme, an upload-info chip, and preview and install buttons
 * inside an action container. inflate builds the tree and calls bind, which resolves every child
 * by ID in a fixed order and throws on the first one missing. The root card is also exposed as
 * shortcutItem, so the two references always point at the same view.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.evrorio.gesture_evo.R;

public final class ShortcutSelectListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final MaterialButton installButton;

  @NonNull
  public final MaterialButton previewButton;

  @NonNull
  public final TextView shortcutDescription;

  @NonNull
  public final MaterialCardView shortcutItem;

  @NonNull
  public final TextView shortcutName;

  @NonNull
  public final TextView shortcutScheme;

  @NonNull
  public final Chip uploadInfo;

  /**
   * bind passes the same object for rootView and shortcutItem.
   */
  private ShortcutSelectListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout actionContainer, @NonNull ImageView appIcon, @NonNull TextView appName,
      @NonNull MaterialButton installButton, @NonNull MaterialButton previewButton,
      @NonNull TextView shortcutDescription, @NonNull MaterialCardView shortcutItem,
      @NonNull TextView shortcutName, @NonNull TextView shortcutScheme, @NonNull Chip uploadInfo) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.appIcon = appIcon;
    this.appName = appName;
    this.installButton = installButton;
    this.previewButton = previewButton;
    this.shortcutDescription = shortcutDescription;
    this.shortcutItem = shortcutItem;
    this.shortcutName = shortcutName;
    this.shortcutScheme = shortcutScheme;
    this.uploadInfo = uploadInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment is done by addView below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.shortcut_select_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutSelectListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id and then searches, and the first null ends the block. A layout
    // lacking both appName and uploadInfo reports appName, because it comes earlier in this
    // sequence.
    missingId: {
      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.installButton;
      MaterialButton installButton = ViewBindings.findChildViewById(rootView, id);
      if (installButton == null) {
        break missingId;
      }

      id = R.id.previewButton;
      MaterialButton previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.shortcutDescription;
      TextView shortcutDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortcutDescription == null) {
        break missingId;
      }

      // shortcutItem is the root cast, placed between the shortcutDescription and shortcutName
      // lookups. A missing ID among the first six is therefore reported before a wrong root type,
      // but a non-MaterialCardView root throws ClassCastException before shortcutName,
      // shortcutScheme or uploadInfo are checked.
      MaterialCardView shortcutItem = (MaterialCardView) rootView;

      id = R.id.shortcutName;
      TextView shortcutName = ViewBindings.findChildViewById(rootView, id);
      if (shortcutName == null) {
        break missingId;
      }

      id = R.id.shortcutScheme;
      TextView shortcutScheme = ViewBindings.findChildViewById(rootView, id);
      if (shortcutScheme == null) {
        break missingId;
      }

      id = R.id.uploadInfo;
      Chip uploadInfo = ViewBindings.findChildViewById(rootView, id);
      if (uploadInfo == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and shortcutItem are one object.
      return new ShortcutSelectListItemBinding((MaterialCardView) rootView, actionContainer, appIcon,
          appName, installButton, previewButton, shortcutDescription, shortcutItem, shortcutName,
          shortcutScheme, uploadInfo);
    }
    // The resource name of the ID left in id goes into the message, so the failure names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
