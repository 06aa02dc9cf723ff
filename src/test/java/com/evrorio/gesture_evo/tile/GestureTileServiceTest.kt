/*
 * Checks that clicking the quick settings tile switches the trigger windows of a connected gesture
 * service off and on. It also checks that the tile state and the gesture_tile_enable key follow
 * each click. A trigger is stored and the service is connected through shared test helpers. The
 * service is then listed as an enabled accessibility service before the tile starts listening.
 * After each click, settle() lets the change reach the windows and the store before they are
 * checked.
 */
package com.evrorio.gesture_evo.tile

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Application
import android.content.ComponentName
import android.service.quicksettings.Tile
import android.view.accessibility.AccessibilityManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.gesture.connectGestureService
import com.evrorio.gesture_evo.gesture.settle
import com.evrorio.gesture_evo.gesture.storeTestTrigger
import com.evrorio.gesture_evo.gesture.ui.TriggerView
import com.evrorio.gesture_evo.gesture.windows
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GestureTileServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun clickTurnsTheTriggersOffAndOnAndStoresIt() {
        storeTestTrigger(app)
        val gesture = connectGestureService(app)
        // The connected service is an enabled one.
        shadowOf(app.getSystemService(AccessibilityManager::class.java)).setEnabledAccessibilityServiceList(
            listOf(AccessibilityServiceInfo().apply { componentName = ComponentName(app, GestureService::class.java) })
        )
        // The tile service is only created, with no system binding, so onStartListening is called
        // by hand.
        val tile = Robolectric.buildService(GestureTileService::class.java).create().get()
        tile.onStartListening()
        settle()
        // With the service enabled and connected, the tile starts active.
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        tile.onClick()
        settle()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        // The first TriggerView among the window manager's views must be hidden after the click.
        assertEquals(false, windows().filterIsInstance<TriggerView>().first().isShown)
        assertEquals(false, stored())

        // A second click reverses the first: the tile is active, the trigger is shown again, and
        // true is stored.
        tile.onClick()
        settle()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertEquals(true, windows().filterIsInstance<TriggerView>().first().isShown)
        assertEquals(true, stored())
        // The connected service is destroyed at the end, so its windows do not stay attached for
        // later tests.
        gesture.destroy()
    }

    /**
     * Reads the stored tile flag, or null if it was never written.
     */
    private fun stored() = runBlocking {
        app.settingsStore.data.first()[booleanPreferencesKey("gesture_tile_enable")]
    }
}
