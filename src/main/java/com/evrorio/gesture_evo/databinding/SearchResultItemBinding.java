/*
 * Binds the search_result_item layout, a MaterialCardView holding an icon, a container and a
 * result text. inflate builds the tree and calls bind, which finds the three children by ID and
 * throws on the first one absent. The root is exposed a second time as resultCard, so callers
 * styling either field change the same card.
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
import com.evrorio.gesture_evo.R;

public final class SearchResultItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialCardView resultCard;

  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final TextView resultText;

  private SearchResultItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
      @NonNull MaterialCardView resultCard, @NonNull LinearLayout resultContainer,
      @NonNull TextView resultText) {
    this.rootView = rootView;
    this.icon = icon;
    this.resultCard = resultCard;
    this.resultContainer = resultContainer;
    this.resultText = resultText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; addView is called on it when
    // attachToParent is true, so a null parent is only allowed when that flag is false.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    int id;
    // Order is icon, result_container, result_text; id always holds the ID being searched for. If
    // icon and result_text are both missing, the message names icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // resultCard is the root cast, not a lookup. Sitting after the icon lookup, it means a
      // missing icon is reported before a non-MaterialCardView root throws ClassCastException,
      // while a wrong root beats a missing result_container.
      MaterialCardView resultCard = (MaterialCardView) rootView;

      id = R.id.result_container;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      return new SearchResultItemBinding((MaterialCardView) rootView, icon, resultCard,
          resultContainer, resultText);
    }
    // The numeric ID left in id is turned into its resource name so the exception message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
