package com.evrorio.gesture_evo.search

import android.content.Context

import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.gesture.ui.RoundImageTextView
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.utils.icon.IconHelper

fun searchEngineIcon(context: Context, view: RoundImageTextView, item: SearchEngine) {
    val isViewFilled = when (item.iconType) {
        IconType.URI -> {
            IconHelper.getIconBitmap(item.icon!!)?.let {
                view.setImageBitmap(it)
                true
            } ?: false
        }

        IconType.TEXT -> {
            view.text = item.textIcon ?: ""
            true
        }

        else -> {
            false
        }
    }
    // Fall back to the target app's icon, then to the engine name
    if (!isViewFilled) {
        if (!item.targetPackage.isNullOrEmpty())
            view.setImageDrawable(IconHelper.getIcon(context, item.targetPackage!!))
        else view.text = item.name ?: ""
    }
}
