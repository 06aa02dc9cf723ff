/*
 * Persists the icon pack at the given list position, applies it through IconHelper, then emits an
 * ActionViewEvent in ACTIVE mode carrying the clicked quadrant list.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.gesture.ActionViewEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.utils.icon.IconHelper
import com.evrorio.gesture_evo.utils.settingsStore

suspend fun ActionViewSettingsActivity.saveIconPackAndRefresh(
    itemsPkg: List<String>,
    position: Int
) {
    // edit suspends until the write completes, so IconHelper and the event run only after the
    // choice is stored; an out-of-range position throws before anything is saved.
    settingsStore.edit {
        it[preferencesKey<String>("key_icon_pack")] = itemsPkg[position]
    }
    IconHelper.initIconPackPkg(applicationContext, itemsPkg[position])
    EventBusManager.produceActionViewEvent(
        lifecycleScope,
        ActionViewEvent(
            true,
            ActionView.WorkMode.ACTIVE,
            binding.pieConfigQuadrant.getQuadrantClickedList()
        )
    )
}
