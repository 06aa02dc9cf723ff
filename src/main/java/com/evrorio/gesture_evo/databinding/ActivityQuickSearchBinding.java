/*
 * Gives typed access to the views of the activity_quick_search layout: an EditText with an
 * ImageView beside it, a RoundImageTextView, two RecyclerViews and two cards. inflate builds the
 * layout and passes its root to bind, which resolves each child by id and constructs the object
 * only if all are found; otherwise it throws with the missing view's resource name. The root
 * ConstraintLayout is also exposed as searchContainer.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView;

/**
 * The constructor is private, so bind is the only way to get an instance, and all fields are then
 * non-null.
 */
public final class ActivityQuickSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView bottomEngineCard;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final RoundImageTextView engineIcon;

  @NonNull
  public final RecyclerView engineRecycler;

  @NonNull
  public final RecyclerView resultRecycler;

  /**
   * The same object as rootView; bind assigns it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout searchContainer;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final MaterialCardView topSearchCard;

  private ActivityQuickSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView bottomEngineCard, @NonNull ImageView clearButton,
      @NonNull RoundImageTextView engineIcon, @NonNull RecyclerView engineRecycler,
      @NonNull RecyclerView resultRecycler, @NonNull ConstraintLayout searchContainer,
      @NonNull EditText searchInput, @NonNull MaterialCardView topSearchCard) {
    this.rootView = rootView;
    this.bottomEngineCard = bottomEngineCard;
    this.clearButton = clearButton;
    this.engineIcon = engineIcon;
    this.engineRecycler = engineRecycler;
    this.resultRecycler = resultRecycler;
    this.searchContainer = searchContainer;
    this.searchInput = searchInput;
    this.topSearchCard = topSearchCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, if requested, is the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_quick_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottom_engine_card;
      MaterialCardView bottomEngineCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomEngineCard == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.engine_icon;
      RoundImageTextView engineIcon = ViewBindings.findChildViewById(rootView, id);
      if (engineIcon == null) {
        break missingId;
      }

      id = R.id.engine_recycler;
      RecyclerView engineRecycler = ViewBindings.findChildViewById(rootView, id);
      if (engineRecycler == null) {
        break missingId;
      }

      id = R.id.result_recycler;
      RecyclerView resultRecycler = ViewBindings.findChildViewById(rootView, id);
      if (resultRecycler == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type throws ClassCastException here
      // rather than the missing-view exception.
      ConstraintLayout searchContainer = (ConstraintLayout) rootView;

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.top_search_card;
      MaterialCardView topSearchCard = ViewBindings.findChildViewById(rootView, id);
      if (topSearchCard == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so searchContainer and getRoot return
      // the same object.
      return new ActivityQuickSearchBinding((ConstraintLayout) rootView, bottomEngineCard,
          clearButton, engineIcon, engineRecycler, resultRecycler, searchContainer, searchInput,
          topSearchCard);
    }
    // Reached only through a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
