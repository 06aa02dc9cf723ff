/*
 * Shows a bottom sheet with a title, one text field, and confirm, cancel and optional delete
 * buttons. It passes the entered text to onConfirm, or runs onDelete after a second alert. The
 * field's content decides whether confirm is enabled, both at start and on every edit. Once shown,
 * the sheet opens fully expanded and is sized to 70% of the activity window's height.
 */
package com.evrorio.gesture_evo.settings.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.evrorio.gesture_evo.R

fun showEditTextBottomSheet(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    title: String,
    hint: String,
    defaultText: String? = null,
    onConfirm: (String) -> Unit,
    showDeleteButton: Boolean = false,
    deleteConfirmationMessage: String = "确定要删除吗？",
    onDelete: (() -> Unit)? = null
) {
    // 1. 初始化 BottomSheetDialog
    val bottomSheetDialog = BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
    // 软键盘弹出时调整窗口大小
    bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    // The layout must be set before the lookups below, or every findViewById returns null.
    bottomSheetDialog.setContentView(R.layout.edit_bottomsheet)
    // Tapping outside does not close the sheet, so input is not lost by a stray touch.
    bottomSheetDialog.setCanceledOnTouchOutside(false)

    // 2. 查找控件
    val titleView = bottomSheetDialog.findViewById<TextView>(R.id.title)
    // Every view is nullable, and each use goes through ?. so a missing id silently skips that
    // part.
    val inputLayout = bottomSheetDialog.findViewById<TextInputLayout>(R.id.textInputLayout)
    val inputField = bottomSheetDialog.findViewById<TextInputEditText>(R.id.input_field)
    val btnConfirm = bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_confirm)
    val btnDelete = bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_delete)
    val btnCancel = bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_cancel)

    // 3. 配置标题与按钮
    titleView?.text = title

    // 删除按钮配置
    btnDelete?.apply {
        // Both conditions are needed, so a visible button always has a callback to run.
        visibility = if (showDeleteButton && onDelete != null) View.VISIBLE else View.GONE
        setOnClickListener {
            // A second alert guards deletion; cancelling it leaves the sheet open.
            AlertDialog.Builder(activity)
                .setTitle("删除确认")
                .setMessage(deleteConfirmationMessage)
                .setPositiveButton("删除") { _, _ ->
                    onDelete?.invoke()
                    // The sheet closes only after onDelete has run.
                    bottomSheetDialog.dismiss()
                }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    btnCancel?.setOnClickListener { bottomSheetDialog.dismiss() }

    // 4. 配置输入框逻辑
    inputField?.apply {
        // The hint goes on the TextInputLayout, not on the field.
        inputLayout?.hint = hint
        // The text is filled before the watcher is attached, so this does not trigger it; the
        // confirm button's starting state is set separately below.
        if (defaultText != null) {
            setText(defaultText)
        }

        // 输入为空时禁用确认按钮
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables confirm, including text of only spaces, which is
                // passed on unchanged.
                btnConfirm?.isEnabled = !s.isNullOrEmpty()
            }
        })
    }

    // 5. 配置确认按钮
    btnConfirm?.apply {
        // 初始状态：如果输入框有默认值且不为空，则启用
        isEnabled = !inputField?.text.isNullOrEmpty()

        // The starting state above covers defaultText, because the watcher never saw that first
        // setText.
        setOnClickListener {
            // Without an input field, onConfirm receives an empty string.
            val text = inputField?.text?.toString() ?: ""
            onConfirm(text)
            bottomSheetDialog.dismiss()
        }
    }

    // 6. 设置详细的 BottomSheet 行为 (高度、折叠状态等)
    bottomSheetDialog.setOnShowListener { dialogInterface ->
        val sheetDialog = dialogInterface as BottomSheetDialog
        // 查找设计库内部提供的 bottomSheet 布局
        val bottomSheet = sheetDialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        )

        // The design library's sheet container is looked up only once the dialog is shown, inside
        // this listener.
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)

            // This WRAP_CONTENT is overwritten by the fixed height set at the end of this block.
            val params = it.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // 直接展开到高度
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // 允许拖动
            behavior.isDraggable = true
            // 跳过折叠状态，防止下滑一点就变小
            behavior.skipCollapsed = true
            // 允许 BottomSheet 随内容高度自适应
            behavior.isFitToContents = true
            // 允许隐藏状态
            behavior.isHideable = true

            // 设置高度为 Activity 窗口高度的 70%
            val screenHeight = activity.window.decorView.height
            // For example, a decor view 2000 px tall gives 1400 px.
            val newHeight = (screenHeight * 0.70).toInt()

            val layoutParams = it.layoutParams
            layoutParams.height = newHeight
        }
    }

    bottomSheetDialog.show()
}
