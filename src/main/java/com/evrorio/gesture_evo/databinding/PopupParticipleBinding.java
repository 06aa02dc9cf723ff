/*
 * Gives typed access to the views of the popup_participle layout: two LinearLayouts, a
 * BigBangView, a NestedScrollView and nine ImageFilterView buttons such as share, pin, save and
 * scanQR. Both inflate overloads end in bind, which looks up all thirteen children by id in a
 * fixed order. Only when every lookup succeeds does it build the binding, so a returned binding
 * never has a null field. Otherwise it throws, naming the first id that was not found.
 */
package com.evrorio.gesture_evo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrorio.gesture_evo.R;
import com.evrorio.gesture_evo.inspire.ui.BigBangView;

public final class PopupParticipleBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind stores whatever root it is given with no cast and no check on its
   * type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final LinearLayout actionButtons2;

  @NonNull
  public final BigBangView bigBangLayout;

  @NonNull
  public final NestedScrollView bigBangLayoutNestedScroll;

  @NonNull
  public final ImageFilterView btnModeToggle;

  @NonNull
  public final ImageFilterView btnPinImage;

  @NonNull
  public final ImageFilterView btnReselect;

  @NonNull
  public final ImageFilterView btnSaveImage;

  @NonNull
  public final ImageFilterView btnShare;

  @NonNull
  public final ImageFilterView openUrl;

  @NonNull
  public final ImageFilterView scanQR;

  @NonNull
  public final ImageFilterView screenshotPreview;

  @NonNull
  public final ImageFilterView selectAll;

  /**
   * Private, so bind is the only way to create an instance, and bind passes each argument only
   * after its null check.
   */
  private PopupParticipleBinding(@NonNull View rootView, @NonNull LinearLayout actionButtons,
      @NonNull LinearLayout actionButtons2, @NonNull BigBangView bigBangLayout,
      @NonNull NestedScrollView bigBangLayoutNestedScroll, @NonNull ImageFilterView btnModeToggle,
      @NonNull ImageFilterView btnPinImage, @NonNull ImageFilterView btnReselect,
      @NonNull ImageFilterView btnSaveImage, @NonNull ImageFilterView btnShare,
      @NonNull ImageFilterView openUrl, @NonNull ImageFilterView scanQR,
      @NonNull ImageFilterView screenshotPreview, @NonNull ImageFilterView selectAll) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.actionButtons2 = actionButtons2;
    this.bigBangLayout = bigBangLayout;
    this.bigBangLayoutNestedScroll = bigBangLayoutNestedScroll;
    this.btnModeToggle = btnModeToggle;
    this.btnPinImage = btnPinImage;
    this.btnReselect = btnReselect;
    this.btnSaveImage = btnSaveImage;
    this.btnShare = btnShare;
    this.openUrl = openUrl;
    this.scanQR = scanQR;
    this.screenshotPreview = screenshotPreview;
    this.selectAll = selectAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupParticipleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no parent layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupParticipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching and then adds the view by hand, so bind always
    // receives the layout's own root; with attachToParent true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.popup_participle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupParticipleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null jumps past the return to the throw below, leaving id set to the
    // failing resource; if several views are absent, only the first in this order is reported,
    // starting with action_buttons.
    missingId: {
      id = R.id.action_buttons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.action_buttons2;
      LinearLayout actionButtons2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons2 == null) {
        break missingId;
      }

      id = R.id.bigBangLayout;
      // findChildViewById returns whatever type the assignment asks for, so if the view with this
      // id is not a BigBangView, this line throws a ClassCastException rather than yielding null.
      BigBangView bigBangLayout = ViewBindings.findChildViewById(rootView, id);
      if (bigBangLayout == null) {
        break missingId;
      }

      id = R.id.bigBangLayoutNestedScroll;
      NestedScrollView bigBangLayoutNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (bigBangLayoutNestedScroll == null) {
        break missingId;
      }

      id = R.id.btn_mode_toggle;
      ImageFilterView btnModeToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnModeToggle == null) {
        break missingId;
      }

      id = R.id.btn_pin_image;
      ImageFilterView btnPinImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPinImage == null) {
        break missingId;
      }

      id = R.id.btn_reselect;
      ImageFilterView btnReselect = ViewBindings.findChildViewById(rootView, id);
      if (btnReselect == null) {
        break missingId;
      }

      id = R.id.btn_save_image;
      ImageFilterView btnSaveImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveImage == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageFilterView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.openUrl;
      ImageFilterView openUrl = ViewBindings.findChildViewById(rootView, id);
      if (openUrl == null) {
        break missingId;
      }

      id = R.id.scanQR;
      ImageFilterView scanQR = ViewBindings.findChildViewById(rootView, id);
      if (scanQR == null) {
        break missingId;
      }

      id = R.id.screenshot_preview;
      ImageFilterView screenshotPreview = ViewBindings.findChildViewById(rootView, id);
      if (screenshotPreview == null) {
        break missingId;
      }

      id = R.id.selectAll;
      ImageFilterView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the nine ImageFilterView
      // parameters share one type, so swapping two of them still compiles but binds the wrong
      // buttons.
      return new PopupParticipleBinding(rootView, actionButtons, actionButtons2, bigBangLayout,
          bigBangLayoutNestedScroll, btnModeToggle, btnPinImage, btnReselect, btnSaveImage,
          btnShare, openUrl, scanQR, screenshotPreview, selectAll);
    }
    // The message carries the full resource name, for example com.evrorio.gesture_evo:id/btn_share,
    // and is thrown as a NullPointerException rather than a resource exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
