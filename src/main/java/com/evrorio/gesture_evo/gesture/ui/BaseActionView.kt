/*
 * Fills a RoundImageTextView with either an image or a text label for one gesture action. The
 * choice depends on the item's iconType and, when that is OTHER, on its first-stage action type.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.content.Context
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.utils.icon.IconHelper

fun gestureActionIcon(context: Context, view: RoundImageTextView, item: GestureActionItem) {
    val actionType = item.firstStageAction
    val actionPkg = item.firstStagePkg

    val iconType = item.iconType
    when (iconType) {
        // INVISIBLE items show a fixed text label instead of an image.
        IconType.INVISIBLE -> view.setText("透明")
        IconType.OTHER -> {
            // Action types not listed here leave the view unchanged.
            when (actionType) {
                GestureActionType.SCREEN_CONTENT -> {
                    view.setImageResource(R.drawable.outline_center_focus_weak_24)
                }

                GestureActionType.FREEZE_APP,
                GestureActionType.RECENT_APP,
                GestureActionType.OPEN_APP,
                GestureActionType.OPEN_ACTIVITY -> {
                    // App-related actions use the target package's icon; if firstStagePkg is null,
                    // they use this app's own package instead.
                    view.setImageDrawable(
                        IconHelper.getIcon(context, actionPkg ?: context.packageName)
                    )
                }

                GestureActionType.FREEFORM_FOREGROUND -> {
                    view.setImageResource(R.drawable.ic_little_window)
                }

                GestureActionType.KEYBOARD -> {
                    view.setImageResource(R.drawable.baseline_keyboard_24)
                }

                GestureActionType.SEARCH -> {
                    view.setImageResource(R.drawable.search_24px)
                }

                GestureActionType.POINTER -> {
                    view.setImageResource(R.drawable.baseline_control_point_24)
                }

                else -> {}
            }
        }

        // Shows the item's name, or an empty string when name is null.
        IconType.TEXT -> view.setText(item.name ?:  "")
        IconType.URI -> {
            // URI items require a non-null icon, since !! throws otherwise; if no bitmap is
            // returned, the name is shown as text.
            val drawable = IconHelper.getIconBitmap(item.icon!!)
            if (drawable != null) view.setImageBitmap(drawable)
            else
                view.setText(item.name ?: "")
        }
    }
}
