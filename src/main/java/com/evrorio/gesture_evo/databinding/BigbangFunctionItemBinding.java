/*
 * Binds the function bar card: a CardView root holding a LinearLayoutCompat called functionLL and
 * eight ImageFilterView buttons, named cancelSelect, copySelected, invertSelect, openUrl, pin,
 * sendToEVO, share and transition. Either inflate method ends in bind, which resolves all nine
 * children by id and keeps them in final public fields. Because bind throws on the first absent
 * child, an instance always holds nine non-null references, and callers can wire click handling to
 * the fields directly.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;

public final class BigbangFunctionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageFilterView cancelSelect;

  @NonNull
  public final ImageFilterView copySelected;

  /**
   * functionLL is the only child that is not an ImageFilterView. The binding records no nesting,
   * so whether the buttons sit inside it is decided by the layout, not here.
   */
  @NonNull
  public final LinearLayoutCompat functionLL;

  @NonNull
  public final ImageFilterView invertSelect;

  @NonNull
  public final ImageFilterView openUrl;

  @NonNull
  public final ImageFilterView pin;

  @NonNull
  public final ImageFilterView sendToEVO;

  @NonNull
  public final ImageFilterView share;

  @NonNull
  public final ImageFilterView transition;

  private BigbangFunctionItemBinding(@NonNull CardView rootView,
      @NonNull ImageFilterView cancelSelect, @NonNull ImageFilterView copySelected,
      @NonNull LinearLayoutCompat functionLL, @NonNull ImageFilterView invertSelect,
      @NonNull ImageFilterView openUrl, @NonNull ImageFilterView pin,
      @NonNull ImageFilterView sendToEVO, @NonNull ImageFilterView share,
      @NonNull ImageFilterView transition) {
    this.rootView = rootView;
    this.cancelSelect = cancelSelect;
    this.copySelected = copySelected;
    this.functionLL = functionLL;
    this.invertSelect = invertSelect;
    this.openUrl = openUrl;
    this.pin = pin;
    this.sendToEVO = sendToEVO;
    this.share = share;
    this.transition = transition;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BigbangFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigbangFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the card is added to parent on the
    // next line, which then must not be null.
    View root = inflater.inflate(R.layout.bigbang_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigbangFunctionItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Nine lookups run in field order, from cancelSelect through transition. For example, if pin
    // and share were both absent, the message would name pin only.
    missingId: {
      id = R.id.cancelSelect;
      ImageFilterView cancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (cancelSelect == null) {
        break missingId;
      }

      id = R.id.copySelected;
      ImageFilterView copySelected = ViewBindings.findChildViewById(rootView, id);
      if (copySelected == null) {
        break missingId;
      }

      id = R.id.functionLL;
      LinearLayoutCompat functionLL = ViewBindings.findChildViewById(rootView, id);
      if (functionLL == null) {
        break missingId;
      }

      id = R.id.invertSelect;
      ImageFilterView invertSelect = ViewBindings.findChildViewById(rootView, id);
      if (invertSelect == null) {
        break missingId;
      }

      id = R.id.openUrl;
      ImageFilterView openUrl = ViewBindings.findChildViewById(rootView, id);
      if (openUrl == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageFilterView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.sendToEVO;
      ImageFilterView sendToEVO = ViewBindings.findChildViewById(rootView, id);
      if (sendToEVO == null) {
        break missingId;
      }

      id = R.id.share;
      ImageFilterView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.transition;
      ImageFilterView transition = ViewBindings.findChildViewById(rootView, id);
      if (transition == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; otherwise ClassCastException is thrown
      // even after all nine children were found.
      return new BigbangFunctionItemBinding((CardView) rootView, cancelSelect, copySelected,
          functionLL, invertSelect, openUrl, pin, sendToEVO, share, transition);
    }
    // Converts the failing id into its full resource name so the message points at the specific
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
