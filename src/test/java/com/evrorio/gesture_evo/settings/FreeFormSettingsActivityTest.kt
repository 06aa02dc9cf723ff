/*
 * Drives the free-form window settings screen and checks three things: a rectangle reported while
 * portrait is selected is stored for portrait only, landscape keeps its own values and label, and
 * reset brings portrait back to its default. Every button click and listener call is followed by
 * settle(), so posted main-thread work and store writes finish before anything is read. The four
 * stored numbers are then read back through FreeFormUtils and compared in dp.
 */
package com.evrorio.gesture_evo.settings

import android.app.Application
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.RectF
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FreeFormUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FreeFormSettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs twenty rounds, each advancing the paused main looper by 50 ms of virtual time and then
     * sleeping 20 ms of real time. The looper step runs delayed tasks, and the sleep gives work on
     * other threads time to finish. One call costs about 400 ms of wall time.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * Reads left, top, width and height for one orientation, in that order, blocking until each
     * suspend getter returns.
     */
    private fun stored(orientation: Int) = runBlocking {
        listOf(FreeFormUtils.getLeft(orientation, app.settingsStore), FreeFormUtils.getTop(orientation, app.settingsStore),
            FreeFormUtils.getWidth(orientation, app.settingsStore), FreeFormUtils.getHeight(orientation, app.settingsStore))
    }

    @Test
    fun theRectangleIsStoredPerOrientationAndResetToItsDefault() {
        val activity = Robolectric.buildActivity(FreeFormSettingsActivity::class.java).setup().get()
        settle()
        activity.binding.directionButtonPortrait.performClick()
        settle()
        // what the view reports when a drag ends
        activity.resizableRectangle.onRectangleChangeListener!!.onRectangleChanged(
            RectF(20.dp2px, 40.dp2px, 320.dp2px, 540.dp2px))
        settle()
        activity.binding.directionButtonLandscape.performClick()
        settle()

        assertEquals(ORIENTATION_LANDSCAPE, activity._orientation.value)
        // The rectangle was given in px through dp2px but is expected back in dp. Width and height
        // are taken as right minus left and bottom minus top: 320 − 20 = 300 and 540 − 40 = 500.
        assertEquals(listOf(20, 40, 300, 500), stored(ORIENTATION_PORTRAIT))
        // The drag happened while portrait was selected, so landscape is expected to keep its own
        // numbers.
        assertEquals(listOf(550, 30, 200, 300), stored(ORIENTATION_LANDSCAPE))
        // The label follows the orientation now selected, in the order width, height, left, top.
        assertEquals("宽 200 dp, 高 300 dp, 左 550 dp, 上 30 dp", activity.binding.sizeInfoText.text.toString())

        activity.binding.directionButtonPortrait.performClick()
        settle()
        activity.binding.resetSizeButton.performClick()
        settle()
        // Portrait is selected again before the reset, so only portrait's values are expected to
        // change.
        assertEquals(listOf(70, 250, 230, 380), stored(ORIENTATION_PORTRAIT))
    }
}
