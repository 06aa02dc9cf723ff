/*
 * Fetches a remote notice, uses a stored version number to decide whether to show it, and shows
 * either the notice or any failure in a bottom-sheet dialog. fetchAndDisplayNotification does the
 * fetch and the preference read and write on the IO dispatcher, then switches to Main before
 * calling showNotification, because the dialog must be built on the UI thread. Both failure paths
 * turn the error message into a NotificationData with version 0 and send it to the same dialog.
 * showNotification fills in the text views, then sets the sheet's behaviour once the dialog is
 * shown.
 */
package com.evrorio.gesture_evo.settings.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 获取并显示通知
 *
 * 该函数负责从网络获取通知数据，检查版本控制，并在必要时显示通知对话框
 *
 * @param activity 当前的 AppCompatActivity，用于显示 UI
 * @param coroutineScope 传递给通知对话框的协程作用域
 * @param forceDisplay 是否强制显示通知（即使本地版本已是最新的）
 * @return 请求结果；发生异常时为 Unit
 */
suspend fun fetchAndDisplayNotification(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    forceDisplay: Boolean,
) = withContext(Dispatchers.IO) {
        // Everything runs inside try, so an exception from the fetch or from the preference store
        // becomes an error dialog rather than reaching the caller.
        try {
            // 异步请求网络数据
            val result = NotificationNetUtil.fetchNotification()

            // 检查网络请求是否成功
            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked. A missing stored
                // version reads as 0, so on first run any remote version of 1 or more is shown.
                val notification = result.getOrThrow()

                // 获取本地存储的通知版本号
                val storedVersion = activity.getSettingsStore().data.first()[getPreferencesKey<Int>("notification_version")] ?: 0

                // 比较版本号，如果网络版本更新或强制显示则处理通知
                if (notification.version > storedVersion || forceDisplay) {
                    // 保存新的版本号到本地存储
                    activity.getSettingsStore().edit { preferences ->
                        preferences[getPreferencesKey<Int>("notification_version")] = notification.version
                    }

                    // 在主线程显示通知对话框
                    withContext(Dispatchers.Main) {
                        showNotification(activity, coroutineScope, notification)
                    }
                }
            } else {
                // 处理网络请求失败的情况
                val exception = result.exceptionOrNull()
                // A failed Result always holds an exception, so every failed fetch reaches the
                // error dialog.
                if (exception != null) {
                    // If the exception has no message, the dialog shows the literal text "null"
                    // instead of failing.
                    val errorMessage = exception.message.toString()

                    // 在主线程显示错误通知
                    withContext(Dispatchers.Main) {
                        // 创建错误通知对象
                        val errorNotification =
                            NotificationData(
                                0,
                                "错误",
                                errorMessage,
                                "",
                            )

                        // The version of 0 is never saved, so showing an error does not change
                        // which later notices appear.
                        showNotification(activity, coroutineScope, errorNotification)
                    }
                }
            }
            // Only this path returns the Result. The catch branch yields Unit, so the function's
            // inferred return type is Any.
            result
        } catch (e: Exception) {
            // 捕获并处理所有异常
            val errorMessage = e.message.toString()

            // 在主线程显示错误通知
            withContext(Dispatchers.Main) {
                // 创建错误通知对象
                val errorNotification =
                    NotificationData(
                        0,
                        "错误",
                        errorMessage,
                        "",
                    )

                // This is the same error dialog as above, but for exceptions that are thrown
                // rather than returned in the Result.
                showNotification(activity, coroutineScope, errorNotification)
            }
        }
    }

/**
 * 显示通知对话框
 *
 * 使用 BottomSheet 显示通知内容，支持标题、日期和内容
 *
 * @param activity 用于创建对话框的 Activity
 * @param coroutineScope 调用方的协程作用域（此处未使用）
 * @param notification 通知数据对象
 */
fun showNotification(
    activity: AppCompatActivity,
    coroutineScope: LifecycleCoroutineScope,
    notification: NotificationData,
) {
    // 创建并配置底部对话框
    val dialog = BottomSheetDialog(activity, R.style.ThemeOverlay_BottomSheetDialog_Scrollable)
    // The layout has to be set first, because the findViewById calls below search inside it.
    dialog.setContentView(R.layout.notification_bottomsheet)

    // 设置通知内容
    dialog.findViewById<TextView>(R.id.notification_title)?.text = notification.title
    // The safe calls skip any view the layout lacks instead of crashing.
    dialog.findViewById<TextView>(R.id.notification_date)?.text = notification.date
    dialog.findViewById<TextView>(R.id.notification_content)?.text = notification.content

    // 配置底部表单的显示行为
    dialog.setOnShowListener { dialogInterface ->
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        // This lookup runs in the show listener, after the dialog is showing, to reach the
        // Material container that wraps the content.
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet,
            )
        bottomSheet?.let {
            // The settings below make the sheet open straight to its content height, skip the
            // collapsed state and allow it to be swiped away.
            val behavior = BottomSheetBehavior.from(it)

            // 设置底部表单的高度为包裹内容
            it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // 设置默认状态为展开
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // 允许手动拖动调整高度
            behavior.isDraggable = true

            // 跳过 COLLAPSED 状态，直接展开到合适的高度
            behavior.skipCollapsed = true

            // 展开高度适应内容
            behavior.isFitToContents = true

            // 启用隐藏功能
            behavior.isHideable = true
        }
    }

    // 显示对话框
    dialog.show()
}
