/*
 * Binds the app picker bottom sheet, whose ConstraintLayout root holds a drag handle, a search
 * field with its TextInputLayout, a chip group with two filter chips, a linear progress indicator
 * and the app RecyclerView. Either inflate method ends in bind, which resolves eight children by
 * id and stores each in a final public field. If any of them is absent, bind throws before a
 * binding exists, so holders of an instance can rely on every field being non-null.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evrorio.gesture_evo.R;

public final class AppSelectBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView appList;

  @NonNull
  public final Chip chipSystem;

  @NonNull
  public final Chip chipUser;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ChipGroup filterChipGroup;

  @NonNull
  public final LinearProgressIndicator loadingProgress;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final TextInputLayout searchLayout;

  private AppSelectBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView appList, @NonNull Chip chipSystem, @NonNull Chip chipUser,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull ChipGroup filterChipGroup,
      @NonNull LinearProgressIndicator loadingProgress,
      @NonNull TextInputEditText searchInput, @NonNull TextInputLayout searchLayout) {
    this.rootView = rootView;
    this.appList = appList;
    this.chipSystem = chipSystem;
    this.chipUser = chipUser;
    this.dragHandle = dragHandle;
    this.filterChipGroup = filterChipGroup;
    this.loadingProgress = loadingProgress;
    this.searchInput = searchInput;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSelectBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the sheet content is built detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSelectBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The caller's flag decides on the next line, and a
    // true flag with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.app_select_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSelectBottomsheetBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Lookup order is appList, chipSystem, chipUser, drag_handle, filterChipGroup,
    // loadingProgress, searchInput, searchLayout. For example, if both chips and the progress bar
    // were absent, only chipSystem would be named.
    missingId: {
      id = R.id.appList;
      RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.chipSystem;
      Chip chipSystem = ViewBindings.findChildViewById(rootView, id);
      if (chipSystem == null) {
        break missingId;
      }

      id = R.id.chipUser;
      Chip chipUser = ViewBindings.findChildViewById(rootView, id);
      if (chipUser == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.filterChipGroup;
      ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      LinearProgressIndicator loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // searchInput and searchLayout are each found by their own id anywhere under the root; bind
      // does not check that one sits inside the other.
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout; a different layout root makes this cast throw
      // ClassCastException after every lookup has passed.
      return new AppSelectBottomsheetBinding((ConstraintLayout) rootView, appList, chipSystem,
          chipUser, dragHandle, filterChipGroup, loadingProgress, searchInput, searchLayout);
    }
    // The numeric id is resolved to its full resource name, so the exception text identifies the
    // absent view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
