/*
 * Binds the payment_qr_dialog layout, a LinearLayout with a title TextView and an ImageView for
 * the QR image, to typed fields. Both inflate methods end in bind, which resolves payment_title
 * then qr_image and returns only when both exist.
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

import com.evrorio.gesture_evo.R;

public final class PaymentQrDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final ImageView qrImage;

  /**
   * Private, so every instance comes from bind, which has already confirmed both views are
   * non-null.
   */
  private PaymentQrDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView paymentTitle,
      @NonNull ImageView qrImage) {
    this.rootView = rootView;
    this.paymentTitle = paymentTitle;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentQrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentQrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the parent supplies layout params even
    // when it is not attached.
    View root = inflater.inflate(R.layout.payment_qr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentQrDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.payment_title;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      // Reached only after payment_title was found; if qr_image is missing, the message names
      // R.id.qr_image.
      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      return new PaymentQrDialogBinding((LinearLayout) rootView, paymentTitle, qrImage);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
