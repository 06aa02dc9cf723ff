package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.materialswitch.MaterialSwitch
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun saveSubAutoSizeAndNotify(
    store: DataStore<Preferences>,
    isChecked: Boolean,
    materialSwitch: MaterialSwitch,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit
) {
    // edit suspends until the value is persisted, so later steps see the saved setting.
    store.edit { preferences ->
        preferences[booleanPreferencesKey("SUB_AUTO_SIZE")] = isChecked
    }
    DynamicColorCaptureActivity.startActivity(materialSwitch.context, coroutineScope)
    // Fixed one-second wait after launching the capture activity; the callback is not tied to that
    // activity finishing.
    delay(1000)
    // Callback always runs on the main thread.
    withContext(Dispatchers.Main) {
        configUpdateCallback()
    }
}
