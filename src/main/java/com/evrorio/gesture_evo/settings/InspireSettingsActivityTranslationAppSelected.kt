/*
 * Saves the chosen app's package name as the translation app setting; it suspends, so callers must
 * run it from a coroutine.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.getSettingsStore

suspend fun InspireSettingsActivity.saveSelectedTranslationApp(model: APPModel) {
    getSettingsStore(this@saveSelectedTranslationApp).edit { settings ->
        settings.setTranslationAppKey(model.pkgName)
    }
}
