/*
 * Checks that MainActivity always forwards to SettingsActivity, and sets the new-task and
 * new-document flags only when key_hide_task is false. Each launch first saves that setting, then
 * builds the activity. It then polls the main looper until the activity has started something.
 */
package com.evrorio.gesture_evo

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.settings.SettingsActivity
import com.evrorio.gesture_evo.utils.saveKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()
    /**
     * Both flags are masked together: with hiding on, neither may be set; with hiding off, both
     * must be.
     */
    private val taskFlags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT

    private fun launch(hideTask: Boolean): Intent {
        // The setting is written before the activity is built, so the activity that is started
        // sees the new value.
        runBlocking { app.settingsStore.saveKey("key_hide_task", hideTask) }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The loop tries 100 times with a 50 ms sleep, about five seconds in all, and gives the
        // activity's start work time to finish.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first started intent ends the loop. The controller is destroyed and the intent
            // is returned straight out of launch.
            shadowOf(controller.get()).nextStartedActivity?.let { controller.destroy(); return it }
            Thread.sleep(50)
        }
        throw AssertionError("MainActivity started nothing")
    }

    @Test
    fun launcherOpensSettingsInItsOwnTaskOnlyWhenHideTaskIsOff() {
        val hidden = launch(true)
        assertEquals(SettingsActivity::class.java.name, hidden.component?.className)
        assertEquals(0, hidden.flags and taskFlags)

        val own = launch(false)
        assertEquals(SettingsActivity::class.java.name, own.component?.className)
        assertEquals(taskFlags, own.flags and taskFlags)
    }
}
