/*
 * Pairs a stored app entry with its icon, which may be missing.
 */
package com.evrorio.gesture_evo.settings.ui

import android.graphics.drawable.Drawable

import com.evrorio.gesture_evo.db.APPModel

data class ShowItem(
    val appModel: APPModel,
    val icon: Drawable?
)
