/*
 * Binds the tirgger_config_relate_content_popup_item layout, whose whole content is a single
 * TextView root. It exposes no child fields; callers reach the text only through getRoot.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrorio.gesture_evo.R;

public final class TirggerConfigRelateContentPopupItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TirggerConfigRelateContentPopupItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TirggerConfigRelateContentPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TirggerConfigRelateContentPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent calls addView on it and so
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.tirgger_config_relate_content_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TirggerConfigRelateContentPopupItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is what rejects a null root. The cast below then
    // requires the root to be a TextView, or ClassCastException is thrown.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TirggerConfigRelateContentPopupItemBinding((TextView) rootView);
  }
}
