/*
 * A reusable preferences transform, shaped like DataStore's edit block, that writes one fixed
 * Boolean under the given key name each time it is invoked.
 */
package com.evrorio.gesture_evo.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.evrorio.gesture_evo.utils.getPreferencesKey

private class SaveBooleanPreference(
    private val key: String,
    private val value: Boolean
): suspend (MutablePreferences) -> Unit{

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[getPreferencesKey<Boolean>(key)] = value
    }

}
