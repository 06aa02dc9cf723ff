/*
 * Gives typed access to the views of the bigbang_edit_item layout, whose root is a CardView
 * holding three ImageFilterView children: edit, merge and split. Both inflate overloads end in
 * bind. bind finds each child by id and returns a binding whose fields are all non-null, or throws
 * naming the first id it could not find.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;

public final class BigbangEditItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageFilterView edit;

  @NonNull
  public final ImageFilterView merge;

  @NonNull
  public final ImageFilterView split;

  private BigbangEditItemBinding(@NonNull CardView rootView, @NonNull ImageFilterView edit,
      @NonNull ImageFilterView merge, @NonNull ImageFilterView split) {
    this.rootView = rootView;
    this.edit = edit;
    this.merge = merge;
    this.split = split;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BigbangEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is built without a parent's layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigbangEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches by hand, so root is the inflated view itself rather
    // than the parent; calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.bigbang_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigbangEditItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edit;
      ImageFilterView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.merge;
      ImageFilterView merge = ViewBindings.findChildViewById(rootView, id);
      if (merge == null) {
        break missingId;
      }

      id = R.id.split;
      ImageFilterView split = ViewBindings.findChildViewById(rootView, id);
      if (split == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type fails here with
      // a ClassCastException.
      return new BigbangEditItemBinding((CardView) rootView, edit, merge, split);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
