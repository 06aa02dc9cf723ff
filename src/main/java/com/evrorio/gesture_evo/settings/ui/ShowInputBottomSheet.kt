/*
 * Shows a Material bottom-sheet dialog with a title, one text field and a confirm button, and
 * passes the entered text to onConfirm. The button is enabled only while the field holds text,
 * both at start and after each edit. A click calls onConfirm, then dismisses the dialog. Once the
 * dialog is shown, the sheet opens expanded, skips the collapsed state and is sized from the
 * activity window height.
 */
package com.evrorio.gesture_evo.settings.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evrorio.gesture_evo.R

fun showInputBottomSheet(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    title: String,
    hint: String,
    defaultText: String? = null,
    onConfirm: (String) -> Unit,
) {
    val dialog = BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
    // ADJUST_RESIZE lets the window shrink when the keyboard opens, so the field and button stay
    // above it.
    dialog.window?.apply { setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }
    dialog.setContentView(R.layout.input_bottomsheet)
    // Taps outside the sheet leave it open.
    dialog.setCanceledOnTouchOutside(false)
    dialog.findViewById<TextView>(R.id.title)?.text = title

    val textInputLayout = dialog.findViewById<TextInputLayout>(R.id.textInputLayout)
    val input = dialog.findViewById<TextInputEditText>(R.id.input_field)
    val button = dialog.findViewById<MaterialButton>(R.id.btn_confirm)
    input?.let {
        textInputLayout?.hint = hint
        if (defaultText != null) input.setText(defaultText)
        it.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                button?.isEnabled = !s.isNullOrEmpty()
            }
        })
    }
    button?.apply {
        // With defaultText "abc" the button starts enabled; with null or "" it starts disabled.
        isEnabled = !input?.text.isNullOrEmpty()
        setOnClickListener {
            onConfirm(input?.text?.toString() ?: "")
            dialog.dismiss()
        }
    }

    dialog.setOnShowListener {
        val sheet =
            (it as BottomSheetDialog).findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet,
            )
        sheet?.let { bottomSheet ->
            val bs = BottomSheetBehavior.from(bottomSheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bs.state = BottomSheetBehavior.STATE_EXPANDED
            bs.isDraggable = true
            bs.skipCollapsed = true
            bs.isFitToContents = true
            bs.isHideable = true

            // The height is read in the show listener, when the decor view has been laid out; a
            // height of 2000 px gives a 1400 px sheet.
            val height = activity.window.decorView.height
            bottomSheet.layoutParams.height = (height * 0.7).toInt()
        }
    }

    dialog.show()
}
