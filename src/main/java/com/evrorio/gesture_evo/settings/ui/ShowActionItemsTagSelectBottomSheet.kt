/*
 * Shows a bottom sheet listing the stored action-item tags as radio rows and passes the tapped
 * row's tag to onSelect. The dialog is built and shown synchronously, while the tag list is read
 * in a coroutine on the given scope and bound to the RecyclerView once it arrives. The show
 * listener then expands the sheet and sizes it.
 */
package com.evrorio.gesture_evo.settings.ui

import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.ActionItemsTag
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import kotlinx.coroutines.launch

/**
 * 通用轮盘组选择底部上拉框
 * @param activity 上下文 Activity
 * @param coroutineScope 协程作用域
 * @param title 标题文字（默认 "选择轮盘组"）
 * @param subtitle 副标题文字（默认 "点击选择要使用的轮盘组"）
 * @param currentSelectedTag 当前已选中的轮盘组标签（用于初始化高亮）
 * @param onSelect 选择回调，返回选中的轮盘组 tag
 */
fun showPieGroupSelectBottomSheet(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    title: String = "选择轮盘组",
    subtitle: String = "点击选择要使用的轮盘组",
    currentSelectedTag: String,
    onSelect: (tag: String) -> Unit
) {
    val bottomSheetDialog = BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
    bottomSheetDialog.setContentView(R.layout.action_items_tag_select_bottomsheet)

    // 设置标题和副标题
    bottomSheetDialog.findViewById<TextView>(R.id.title)?.text = title
    // Safe calls mean a layout without these views just leaves them unset instead of failing.
    bottomSheetDialog.findViewById<TextView>(R.id.subtitle)?.text = subtitle

    // 设置 RecyclerView
    val recyclerView = bottomSheetDialog.findViewById<RecyclerView>(R.id.pieGroupsRecyclerView)
    recyclerView?.linear()

    // Tags are read inside the coroutine, so the list is filled only after the read returns,
    // independently of when the dialog appears.
    coroutineScope.launch {
        val tags = GestureActionDataManager.readActionListTags(activity.applicationContext)
        // With no tags the sheet is dismissed and onSelect is never called.
        if (tags.isEmpty()) {
            bottomSheetDialog.dismiss()
            return@launch
        }

        recyclerView?.setup {
            addType<ActionItemsTag>(R.layout.action_items_tags_list_item)
            onBind {
                val itemData = getModel<ActionItemsTag>()
                findView<TextView>(R.id.pieGroupName).text = itemData.name
                // Only the row whose tag equals currentSelectedTag is checked; if none match, no
                // radio button is checked.
                findView<RadioButton>(R.id.radioButton).isChecked = itemData.tag == currentSelectedTag
            }
            onClick(R.id.root) {
                val itemData = getModel<ActionItemsTag>()
                // The callback runs before dismissal, so it receives the tag while the dialog is
                // still open.
                onSelect(itemData.tag)
                bottomSheetDialog.dismiss()
            }
        }?.models = tags
    }

    bottomSheetDialog.setOnShowListener { dialog ->
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return@setOnShowListener
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
        // skipCollapsed with isHideable makes a downward drag hide the sheet directly instead of
        // stopping at a collapsed height.
        behavior.skipCollapsed = true
        behavior.isFitToContents = true
        behavior.isHideable = true
        activity.window.decorView.height.let { windowHeight ->
            val layoutParams = bottomSheet.layoutParams
            // The sheet takes 70% of the window height, e.g. a 2000 px decor view gives 1400 px.
            layoutParams.height = (windowHeight * 0.7).toInt()
        }
    }
    // Shown only after the listener is set, so the expand and resize settings apply on this first
    // show.
    bottomSheetDialog.show()
}
