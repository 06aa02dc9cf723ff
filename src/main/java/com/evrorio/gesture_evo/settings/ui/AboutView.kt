/*
 * Builds the About bottom sheet: it shows the installed version name, wires a clipboard copy
 * action and two payment buttons, and offers an update prompt when a remote version differs from
 * the installed one. `showAboutBottomSheet` is the entry point. It either uses caller-supplied
 * `VersionData` or fetches it in a coroutine, then hands it to `showVersionUpdateMsg`, which
 * reveals the update views inside the same dialog. The payment buttons open a second bottom sheet
 * whose QR image is rendered by `generateQRCode`.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.createBitmap
import androidx.core.graphics.set
import com.evrorio.gesture_evo.utils.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.utils.ClipboardUtils
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renders `content` as a black-and-white QR bitmap that is at least `size` pixels square. Level H
 * error correction lets the code still scan with part of it obscured, at the cost of more modules
 * per side.
 */
private fun generateQRCode(content: String, size: Int): Bitmap {
    val hints = hashMapOf<EncodeHintType, Any>().apply {
        put(EncodeHintType.CHARACTER_SET, "UTF-8")
        put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
        // A one-module quiet zone, narrower than the usual four, so more of the bitmap goes to the
        // code itself.
        put(EncodeHintType.MARGIN, 1)
    }
    val writer = QRCodeWriter()
    val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

    val width = bitMatrix.width
    val height = bitMatrix.height
    // Sizes the bitmap from the matrix rather than from `size`, because the encoder may return a
    // larger matrix when the content needs more modules than fit.
    val bitmap = createBitmap(width, height)
    // Sets one pixel at a time: an 800 by 800 request makes 640,000 `set` calls on the calling
    // thread.
    for (x in 0 until width) {
        for (y in 0 until height) {
            bitmap[x, y] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
        }
    }
    return bitmap
}

/**
 * Builds a new dialog and a new bitmap on every call, so repeated taps each encode the QR again.
 */
private fun showPaymentQRCode(activity: AppCompatActivity, type: PaymentType) {
    val paymentDialog = BottomSheetDialog(activity)
    paymentDialog.setContentView(R.layout.payment_qr_dialog)

    paymentDialog.findViewById<ImageView>(R.id.qr_image)?.let {
        val bitmap = when (type) {
            // Both payment types use a size of 800, so the ImageView scales the bitmap to the
            // layout.
            PaymentType.WECHAT -> generateQRCode("wxp://example-payment-code", 800)
            PaymentType.ALIPAY -> generateQRCode("https://qr.alipay.com/example-payment-code", 800)
        }
        it.setImageBitmap(bitmap)
    }

    paymentDialog.findViewById<TextView>(R.id.payment_title)?.let {
        it.text = when (type) {
            PaymentType.WECHAT -> "微信扫码支付"
            PaymentType.ALIPAY -> "支付宝扫码支付"
        }
    }

    paymentDialog.show()
}

fun showAboutBottomSheet(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    newVersionData: VersionData?,
) {
    val bottomSheetDialog = BottomSheetDialog(
        activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable,
    )
    bottomSheetDialog.setContentView(R.layout.about_bottomsheet)

    // `versionName` can be null, which is why `currentVersion` is nullable in
    // `showVersionUpdateMsg`.
    val realInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
    val currentVersion = realInfo.versionName
    // When the caller already has version data, no fetch is made.
    if (newVersionData == null) {
        coroutineScope.launch(Dispatchers.Main) {
            // A failed fetch gives null, so the update area simply stays hidden with no error
            // shown.
            VersionNetUtil.fetchVersion().getOrNull()?.let { versionData ->
                showVersionUpdateMsg(currentVersion, bottomSheetDialog, activity, coroutineScope, versionData)
            }
        }
    } else {
        // Called before `show()`; this works because the views exist once `setContentView` has
        // run.
        showVersionUpdateMsg(currentVersion, bottomSheetDialog, activity, coroutineScope, newVersionData)
    }

    bottomSheetDialog.findViewById<TextView>(R.id.version_name)?.let {
        it.text = "Version $currentVersion"
    }

    bottomSheetDialog.findViewById<TextView>(R.id.email)?.let {
        it.setOnClickListener {
            ClipboardUtils.copyText(activity, "123456789")
            Toast.makeText(activity, "复制了 123456789", Toast.LENGTH_SHORT).show()
        }
    }

    bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_alipay)?.let {
        it.setOnClickListener {
            showPaymentQRCode(activity, PaymentType.ALIPAY)
        }
    }

    bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_wechat)?.let {
        it.setOnClickListener {
            showPaymentQRCode(activity, PaymentType.WECHAT)
        }
    }

    // Runs after the dialog appears, when `design_bottom_sheet` carries its `BottomSheetBehavior`.
    bottomSheetDialog.setOnShowListener { dialog ->
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        bottomSheet?.let {
            activity.window.decorView.height
            val behavior = BottomSheetBehavior.from(it)
            // With wrap-content height, fit-to-contents and skipped collapse, the sheet opens at
            // its full content height, and a downward drag hides it instead of stopping half-open.
            it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = true
            behavior.skipCollapsed = true
            behavior.isFitToContents = true
            behavior.isHideable = true
        }
    }
    bottomSheetDialog.show()
}

private fun showVersionUpdateMsg(
    currentVersion: String?,
    dialog: BottomSheetDialog,
    activity: AppCompatActivity,
    scope: LifecycleCoroutineScope,
    data: VersionData
) {
    // Any mismatch counts, including a null current version or a remote version older than the
    // installed one.
    if (data.version != currentVersion) {
        dialog.findViewById<LinearLayout>(R.id.update_container)?.let {
            it.visibility = View.VISIBLE
        }

        dialog.findViewById<TextView>(R.id.new_version_available)?.let {
            it.text = "发现新版本: ${data.version}"
        }

        dialog.findViewById<MaterialButton>(R.id.btn_update)?.let {
            it.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.releaseUrl))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // When no app can handle the URL, a toast is shown instead, since `startActivity`
                // would throw `ActivityNotFoundException`.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    scope.launch(Dispatchers.Main) {
                        Toast.makeText(activity, "没有找到可以打开此链接的应用", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        dialog.findViewById<MaterialButton>(R.id.btn_ignore_update)?.let {
            it.setOnClickListener {
                // The toast appears first, then the version string is saved off the main thread,
                // so the toast does not wait on storage.
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(activity, "已忽略该版本的更新提示", Toast.LENGTH_SHORT).show()
                    withContext(Dispatchers.IO) {
                        // Only writes the skipped version; the visible update container stays
                        // shown until the dialog is reopened.
                        activity.settingsStore.edit {
                            it[PreferencesKeys.stringKey("key_ignore_version")] = data.version
                        }
                    }
                }
            }
        }
    }
}
