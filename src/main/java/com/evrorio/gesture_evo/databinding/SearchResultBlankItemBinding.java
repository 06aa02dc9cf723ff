/*
 * Wraps the search_result_blank_item layout, whose root is exposed both as the root and as
 * resultCard. bind does no child lookups, so it can never fail for a missing ID and accepts any
 * View type as root.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrorio.gesture_evo.R;

public final class SearchResultBlankItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View resultCard;

  private SearchResultBlankItemBinding(@NonNull View rootView, @NonNull View resultCard) {
    this.rootView = rootView;
    this.resultCard = resultCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBlankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBlankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent calls addView on it and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.search_result_blank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBlankItemBinding bind(@NonNull View rootView) {
    // This explicit check is the only thing that rejects a null root, since nothing below
    // dereferences it. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // resultCard aliases the root, so both fields hold one view.
    View resultCard = rootView;

    return new SearchResultBlankItemBinding(rootView, resultCard);
  }
}
