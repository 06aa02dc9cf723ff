/*
 * Provides a Quick Settings tile that switches the free gesture trigger on and off and remembers
 * the choice in the "gesture_tile_enable" preference. When the tile starts listening it shows
 * whether the trigger is really running, and if it isn't, it restores the saved choice. Clicks
 * flip the tile at once, then save the new value and notify the trigger through the event bus. All
 * coroutines run on Dispatchers.Default under a job made in onCreate and cancelled in onDestroy.
 */
package com.evrorio.gesture_evo.tile

import android.service.quicksettings.Tile
import android.service.quicksettings.TileService

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.FreeTriggerEvent
import com.evrorio.gesture_evo.gesture.FreeTriggerFloating
import com.evrorio.gesture_evo.settings.autoOpenAccessibilityService
import com.evrorio.gesture_evo.settings.evoAccessibilityServiceIsEnable
import com.evrorio.gesture_evo.utils.getSettingsStore

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

class GestureTileService : TileService(), CoroutineScope {
    /**
     * coroutineContext reads this, so launching before onCreate assigns it would throw for an
     * uninitialised lateinit property.
     */
    lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun onStartListening() {
        super.onStartListening()
        // The trigger counts as on only when the accessibility service is enabled and the real
        // trigger flag is set.
        val trigger =
            evoAccessibilityServiceIsEnable(applicationContext) && FreeTriggerFloating.realTriggerIsEnable
        if (!trigger) {
            launch {
                // The tile is treated as enabled until the user switches it off
                val isEnable = applicationContext.getSettingsStore().data.first()[booleanPreferencesKey("gesture_tile_enable")] ?: true
                if (isEnable) {
                    autoOpenAccessibilityService(applicationContext)
                    FreeTriggerFloating.expectTriggerIsEnable = true
                    EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(false, isEnable = true))
                }
            }
        }

        // The tile reflects the check above, not the restore launched before it, so it doesn't
        // wait for that coroutine.
        qsTile.state = if (trigger) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        qsTile.updateTile()
    }

    override fun onClick() {
        super.onClick()
        // The tile state changes right away; saving and notifying happen later in the coroutine.
        if (qsTile.state == Tile.STATE_ACTIVE) {
            qsTile.state = Tile.STATE_INACTIVE
            launch {
                applicationContext.getSettingsStore().edit {
                    val key = booleanPreferencesKey(name = "gesture_tile_enable")
                    it[key] = false
                }

                FreeTriggerFloating.expectTriggerIsEnable = false
                EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(false, isEnable = false))
            }
        } else {
            qsTile.state = Tile.STATE_ACTIVE
            launch {
                applicationContext.getSettingsStore().edit {
                    val key = booleanPreferencesKey(name = "gesture_tile_enable")
                    it[key] = true
                }

                autoOpenAccessibilityService(applicationContext)
                FreeTriggerFloating.expectTriggerIsEnable = true
                EventBusManager.produceFreeTriggerEvent(FreeTriggerEvent(false, isEnable = true))
            }
        }
        qsTile.updateTile()
    }

    override fun onCreate() {
        super.onCreate()
        job = Job()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels any pending preference write or event launched from this tile.
        job.cancel()
    }
}
