/*
 * Binds the search_engine_manage_item layout, a MaterialCardView whose children include content
 * and action areas, a drag handle, engine icon, name and type texts, and two badge chips. inflate
 * builds the tree and calls bind, which finds each child by ID in a fixed order. bind throws on
 * the first one missing. The root card is also exposed as engineContainer, so those two references
 * always point at one view.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView;

public final class SearchEngineManageItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout actionArea;

  @NonNull
  public final LinearLayout contentArea;

  @NonNull
  public final Chip defaultBadge;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final MaterialCardView engineContainer;

  @NonNull
  public final RoundImageTextView engineIcon;

  @NonNull
  public final TextView engineName;

  @NonNull
  public final TextView engineType;

  @NonNull
  public final Chip hideBadge;

  /**
   * bind passes the same object as rootView and engineContainer.
   */
  private SearchEngineManageItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout actionArea, @NonNull LinearLayout contentArea,
      @NonNull Chip defaultBadge, @NonNull ImageView dragHandle,
      @NonNull MaterialCardView engineContainer, @NonNull RoundImageTextView engineIcon,
      @NonNull TextView engineName, @NonNull TextView engineType, @NonNull Chip hideBadge) {
    this.rootView = rootView;
    this.actionArea = actionArea;
    this.contentArea = contentArea;
    this.defaultBadge = defaultBadge;
    this.dragHandle = dragHandle;
    this.engineContainer = engineContainer;
    this.engineIcon = engineIcon;
    this.engineName = engineName;
    this.engineType = engineType;
    this.hideBadge = hideBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEngineManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEngineManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true, addView is called on
    // it, so the parent must not be null then.
    View root = inflater.inflate(R.layout.search_engine_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEngineManageItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below, and id holds the ID being searched for. A layout missing
    // both default_badge and hide_badge therefore reports default_badge, because the first break
    // stops the search.
    missingId: {
      id = R.id.action_area;
      LinearLayout actionArea = ViewBindings.findChildViewById(rootView, id);
      if (actionArea == null) {
        break missingId;
      }

      id = R.id.content_area;
      LinearLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.default_badge;
      Chip defaultBadge = ViewBindings.findChildViewById(rootView, id);
      if (defaultBadge == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // engineContainer is the root cast, not a child lookup. Since this cast sits after the first
      // four lookups, a missing action_area, content_area, default_badge or drag_handle is
      // reported before a wrong root type would throw ClassCastException.
      MaterialCardView engineContainer = (MaterialCardView) rootView;

      id = R.id.engine_icon;
      RoundImageTextView engineIcon = ViewBindings.findChildViewById(rootView, id);
      if (engineIcon == null) {
        break missingId;
      }

      id = R.id.engine_name;
      TextView engineName = ViewBindings.findChildViewById(rootView, id);
      if (engineName == null) {
        break missingId;
      }

      id = R.id.engine_type;
      TextView engineType = ViewBindings.findChildViewById(rootView, id);
      if (engineType == null) {
        break missingId;
      }

      id = R.id.hide_badge;
      Chip hideBadge = ViewBindings.findChildViewById(rootView, id);
      if (hideBadge == null) {
        break missingId;
      }

      // The root is cast a second time, so engineContainer and getRoot() are aliases.
      return new SearchEngineManageItemBinding((MaterialCardView) rootView, actionArea, contentArea,
          defaultBadge, dragHandle, engineContainer, engineIcon, engineName, engineType, hideBadge);
    }
    // The numeric ID is turned into its resource name so the message names the view that is
    // missing from the layout. The failure is still raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
