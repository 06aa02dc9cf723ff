/*
 * Builds and shows a bottom-sheet dialog in which the user edits the angle range of each of six
 * swipe gestures. show() runs its steps in a fixed order: it builds the default ranges, overwrites
 * them with any ranges stored in the trigger config, inflates the dialog, makes the sheet open
 * full height and expanded, then hands the list to the circular view. Every path shares the one
 * gestureConfigs list. The view's listener replaces its contents, Reset rebuilds the defaults, and
 * Save passes a copy to the callback and closes the dialog.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.ui.GestureType

class GestureAngleConfigBottomSheet(
    private val activity: Activity,
    private val coroutineScope: LifecycleCoroutineScope,
    private val triggerConfig: FreeTriggerConfig,
    private val callback: GestureAngleConfigCallback
) {

    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var circularView: GestureAngleCircularView
    /**
     * The single working list read and written by restore, the view listener, reset and save. It
     * is changed in place and never reassigned.
     */
    private val gestureConfigs = mutableListOf<GestureAngleConfig>()

    // 定义颜色映射
    private val gestureColors = mapOf(
        GestureType.SWIPE_RIGHT to Color.parseColor("#FF5722"),      // 橙色
        GestureType.SWIPE_UP to Color.parseColor("#4CAF50"),        // 绿色
        GestureType.SWIPE_LEFT to Color.parseColor("#2196F3"),      // 蓝色
        GestureType.SWIPE_DOWN to Color.parseColor("#FF9800"),      // 橙色
        GestureType.SWIPE_OBLIQUE_UP to Color.parseColor("#9C27B0"), // 紫色
        GestureType.SWIPE_OBLIQUE_DOWN to Color.parseColor("#607D8B") // 蓝灰色
    )

    /**
     * The order matters. Restore needs the defaults to exist, the circular view can only be found
     * after setContentView, and the show listener must be registered before show().
     */
    fun show() {
        initGestureConfigs()
        restoreGestureAngle()
        initBottomSheet()
        setupBottomSheetBehavior()
        setupCircularView()
        showDialog()
    }

    /**
     * 初始化手势配置
     */
    private fun initGestureConfigs() {
        // Clearing first lets Reset call this again without adding duplicates. The defaults are in
        // degrees: right 330–30 wraps through 0, oblique-up 30–60, up 60–120, left 150–210,
        // oblique-down 210–240 and down 240–300, which leaves 120–150 and 300–330 unassigned.
        gestureConfigs.clear()

        // 使用默认角度范围
        gestureConfigs.add(GestureAngleConfig(
            GestureType.SWIPE_RIGHT, "右滑",
            gestureColors[GestureType.SWIPE_RIGHT]!!,
            330f, 30f
        ))
        gestureConfigs.add(GestureAngleConfig(
            GestureType.SWIPE_UP, "上滑",
            gestureColors[GestureType.SWIPE_UP]!!,
            60f, 120f
        ))
        gestureConfigs.add(GestureAngleConfig(
            GestureType.SWIPE_LEFT, "左滑",
            gestureColors[GestureType.SWIPE_LEFT]!!,
            150f, 210f
        ))
        gestureConfigs.add(GestureAngleConfig(
            GestureType.SWIPE_DOWN, "下滑",
            gestureColors[GestureType.SWIPE_DOWN]!!,
            240f, 300f
        ))
        gestureConfigs.add(GestureAngleConfig(
            GestureType.SWIPE_OBLIQUE_UP, "斜上滑",
            gestureColors[GestureType.SWIPE_OBLIQUE_UP]!!,
            30f, 60f
        ))
        gestureConfigs.add(GestureAngleConfig(
            GestureType.SWIPE_OBLIQUE_DOWN, "斜下滑",
            gestureColors[GestureType.SWIPE_OBLIQUE_DOWN]!!,
            210f, 240f
        ))

    }

    private fun restoreGestureAngle() {
        for (config in gestureConfigs) {
           // A type with no stored entry keeps its default range. A stored entry's s and e become
           // the start and end angles.
           val angle = triggerConfig.gestureAngleMap[config.gestureType]
            if (angle!=null){
                config.startAngle = angle.s
                config.endAngle = angle.e
            }
        }

    }

    private fun initBottomSheet() {
        // A new dialog is built on every show() call.
        bottomSheetDialog = BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_gesture_angle_config)
        bottomSheetDialog.setCanceledOnTouchOutside(true)

        // 设置标题
        bottomSheetDialog.findViewById<TextView>(R.id.title_text)?.text = "手势角度范围配置"

        // 设置按钮点击事件
        bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_reset)?.setOnClickListener {
            resetToDefault()
        }

        bottomSheetDialog.findViewById<MaterialButton>(R.id.btn_save)?.setOnClickListener {
            saveConfiguration()
        }
    }

    private fun setupBottomSheetBehavior() {
        // This runs after the dialog is shown, once the decor view has a measured height. If the
        // internal sheet view is missing, the sheet keeps its default behaviour.
        bottomSheetDialog.setOnShowListener { dialog ->
            val sheetInternal =
                (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@setOnShowListener
            val decorView = activity.window.decorView
            val displayHeight = decorView.height
            // Setting the sheet to the activity window's height makes it fill the screen.
            sheetInternal.layoutParams.height = displayHeight

            val behavior = BottomSheetBehavior.from(sheetInternal)
            // The sheet opens fully expanded and cannot be dragged, and skipCollapsed makes a hide
            // skip the collapsed state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
            behavior.skipCollapsed = true
            behavior.isFitToContents = true
            behavior.isHideable = true
        }
    }

    private fun setupCircularView() {
        // This throws if the layout has no circular_view or if it is another view type.
        circularView = bottomSheetDialog.findViewById<View>(R.id.circular_view)!! as GestureAngleCircularView
        circularView.setGestureConfigs(gestureConfigs)

        // Copying into the existing list, rather than keeping updatedConfigs, lets Reset and Save
        // see the latest edits.
        circularView.setOnAngleChangeListener { updatedConfigs ->
            // 更新本地配置
            gestureConfigs.clear()
            gestureConfigs.addAll(updatedConfigs)
        }
    }

    /**
     * 重置为默认配置
     */
    private fun resetToDefault() {
        // Reset returns to the hard-coded defaults, not the stored ranges, and nothing is
        // persisted until Save.
        initGestureConfigs()
        circularView.setGestureConfigs(gestureConfigs)
    }

    /**
     * 保存配置
     */
    private fun saveConfiguration() {
        // 回调通知配置更新
        callback.onAngleConfigChanged(gestureConfigs.toList())
        // The callback has already received a new list from toList(), but its GestureAngleConfig
        // objects are the same instances the dialog edited.
        bottomSheetDialog.dismiss()
    }

    private fun showDialog() {
        bottomSheetDialog.show()
    }
}
