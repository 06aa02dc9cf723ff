/*
 * Bundles whether to show the ActionView with optional work mode and quadrant-click settings;
 * unset options default to null.
 */
package com.evrorio.gesture_evo.gesture

import com.evrorio.gesture_evo.gesture.ui.ActionView

data class ActionViewEvent(
    val show: Boolean,
    val workMode: ActionView.WorkMode? = null,
    val quadrantClickedList: List<Boolean>? = null,
    val mainItemListTag: String? = null,
    val subItemListTag: String? = null
)
