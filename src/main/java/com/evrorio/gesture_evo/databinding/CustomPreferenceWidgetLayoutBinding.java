/*
 * Binds custom_preference_widget_layout, whose root is a MaterialCardView holding an icon, title
 * and summary texts, a trigger RelativeLayout and a widget frame. Four of the five children use
 * framework IDs from android.R, and only triggerLayout uses the app's own R. bind resolves all
 * five in order and builds the binding only if each is present, so the card can be used through
 * typed fields without null checks.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.evrorio.gesture_evo.R;

public final class CustomPreferenceWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Found under android.R.id.icon, not an app ID, so the layout must give this view the framework
   * ID.
   */
  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialTextView summary;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final RelativeLayout triggerLayout;

  /**
   * Found under android.R.id.widget_frame and typed as LinearLayout; a different container class
   * under that ID throws ClassCastException on assignment.
   */
  @NonNull
  public final LinearLayout widgetFrame;

  /**
   * Private: bind is the only caller and has already checked every view.
   */
  private CustomPreferenceWidgetLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView icon, @NonNull MaterialTextView summary,
      @NonNull MaterialTextView title, @NonNull RelativeLayout triggerLayout,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.icon = icon;
    this.summary = summary;
    this.title = title;
    this.triggerLayout = triggerLayout;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPreferenceWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPreferenceWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this card; addView below attaches it only when
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_preference_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPreferenceWidgetLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // For framework IDs getResourceName gives an android:id/ name, so a missing icon is reported
      // as android:id/icon.
      id = android.R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.summary;
      MaterialTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The only lookup in this binding that uses an app-defined ID.
      id = R.id.triggerLayout;
      RelativeLayout triggerLayout = ViewBindings.findChildViewById(rootView, id);
      if (triggerLayout == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      // A root other than MaterialCardView throws ClassCastException.
      return new CustomPreferenceWidgetLayoutBinding((MaterialCardView) rootView, icon, summary,
          title, triggerLayout, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
