/*
 * Shows the icons of the apps with a kept notification in a column at the right edge, newest on
 * top. A tap asks NotificationService to open that app's notification. setEnable hides the column
 * (screen off, or an app in which the icons are turned off) and brings it back; it may be called
 * from any thread.
 */
package com.evrorio.gesture_evo.notification

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.evrorio.gesture_evo.databinding.NotificationFloatingViewBinding
import com.evrorio.gesture_evo.databinding.NotificationItemViewBinding
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.utils.icon.IconHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationFloating(private val context: GestureService) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val floatingView = NotificationFloatingViewBinding.inflate(LayoutInflater.from(context)).root
    private var added = false
    private var enable = true

    fun show(list: List<NotificationService.NotificationInfo>) {
        if (!added) {
            windowManager.addView(floatingView, WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            })
            added = true
        }
        update(list)
    }

    fun update(list: List<NotificationService.NotificationInfo>) {
        floatingView.removeAllViews()
        list.forEach { info ->
            val item = NotificationItemViewBinding.inflate(LayoutInflater.from(context), floatingView, true)
            IconHelper.getIcon(context, info.packageName)?.let { item.icon.setImageDrawable(it) }
            item.root.setOnClickListener {
                context.launch {
                    NotificationService.produceNotificationEvent(NotificationEvent(info.packageName, false))
                }
            }
        }
        refresh()
    }

    fun setEnable(enable: Boolean) = context.launch(Dispatchers.Main) {
        this@NotificationFloating.enable = enable
        refresh()
    }

    private fun refresh() {
        floatingView.visibility = if (enable && floatingView.childCount > 0) View.VISIBLE else View.GONE
    }
}
