/*
 * Binds the search_engine_item layout, a LinearLayout row holding an engine icon and name. inflate
 * builds the tree and calls bind, which finds the two children by ID. The root is also exposed as
 * engineContainer, so both names point at one view.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView;

public final class SearchEngineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout engineContainer;

  @NonNull
  public final RoundImageTextView engineIcon;

  @NonNull
  public final TextView engineName;

  private SearchEngineItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout engineContainer, @NonNull RoundImageTextView engineIcon,
      @NonNull TextView engineName) {
    this.rootView = rootView;
    this.engineContainer = engineContainer;
    this.engineIcon = engineIcon;
    this.engineName = engineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEngineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEngineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; a true attachToParent calls addView on
    // it and so needs a non-null parent.
    View root = inflater.inflate(R.layout.search_engine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEngineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // engineContainer is not looked up but is the root itself, so it and getRoot() return the
      // same LinearLayout. Because this cast runs first, a root of another type throws
      // ClassCastException before any child ID is checked.
      LinearLayout engineContainer = (LinearLayout) rootView;

      // The lookups run icon first, then name. If both are missing, only engine_icon is reported,
      // because the first break ends the search.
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

      return new SearchEngineItemBinding((LinearLayout) rootView, engineContainer, engineIcon,
          engineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
