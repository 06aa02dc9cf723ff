/*
 * Writes the OCR priority flag into editable DataStore preferences under the boolean key
 * inspire_ocr_priority.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

fun MutablePreferences.setOcrPriorityKey(value: Boolean) {
    this[booleanPreferencesKey("inspire_ocr_priority")] = value
}
