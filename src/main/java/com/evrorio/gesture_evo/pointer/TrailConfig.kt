/*
 * Reloads the pointer trail settings: it reads the enable flag from the settings store, hides the
 * pointer center dot while the trail is on, and refreshes the trail paint color.
 */
package com.evrorio.gesture_evo.pointer

import androidx.datastore.preferences.core.booleanPreferencesKey
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.getSettingsStore
import kotlinx.coroutines.flow.first

suspend fun PointerFloating.TrailView.updateTrailConfigBody(floating: PointerFloating)  {
    // Suspends until the store's first snapshot arrives. A missing key leaves the trail off.
    this.enable =
        context.getSettingsStore().data.first()[booleanPreferencesKey("key_show_pointer_trail")]
            ?: false
    floating.pointerManger.showViewCenter(!enable)
    trailPaint.color = DynamicColorUtils.pointerTrailColor
}
