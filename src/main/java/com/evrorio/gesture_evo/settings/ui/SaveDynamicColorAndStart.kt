/*
 * Stores the dynamic color switch state, starts the color capture activity with the switch's
 * context, waits one second, then runs the refresh callback on the main thread.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.materialswitch.MaterialSwitch
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun saveDynamicColorAndStart(
    store: DataStore<Preferences>,
    isChecked: Boolean,
    thisApply: MaterialSwitch,
    coroutineScope: LifecycleCoroutineScope,
    configUpdateCallback: () -> Unit
) {
    store.edit {
        it.saveKeyValue(
            "ACTION_DYNAMIC_COLOR",
            isChecked
        )
    }
    DynamicColorCaptureActivity.startActivity(thisApply.context, coroutineScope)
    // The callback runs after a fixed one-second pause, not after any signal from the started
    // activity.
    delay(1000)
    withContext(Dispatchers.Main) {
        configUpdateCallback()
    }
}
