/*
 * Opens the inspire settings screen, taps its double-check switch, and checks that settingsStore
 * then holds true under key_inspire_double_check.
 */
package com.evrorio.gesture_evo.settings

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InspireSettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Twenty rounds of a 50 ms main-looper advance and a 10 ms real sleep. This lets the store
     * write started by the click land before the read.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    @Test
    fun doubleCheckSwitchStoresItsKey() {
        val activity = Robolectric.buildActivity(InspireSettingsActivity::class.java).setup().get()
        settle()
        activity.binding.doubleCheckSwitch.performClick()
        settle()
        // first() takes the current snapshot of the store. A key that was never written reads as
        // null and fails the comparison with true.
        val stored = runBlocking { app.settingsStore.data.first()[booleanPreferencesKey("key_inspire_double_check")] }
        assertEquals(true, stored)
    }
}
