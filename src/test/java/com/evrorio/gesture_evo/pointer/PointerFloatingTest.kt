/*
 * Drives the gesture service's floating pointer with synthetic touch events under Robolectric,
 * then checks where the pointer appears, how far it moves and what it sends when the finger lifts.
 * Each test sends ACTION_DOWN before setEnable(true), so the pointer starts under the finger. Each
 * test then waits in real time so coroutines on other threads can finish. In plain mode the
 * pointer dispatches a tap at its position; in drag mode it posts an InspireEvent rectangle on the
 * event bus instead. The last test hides the pointer while the drag-mode setting is still being
 * read and checks that position sampling does not start.
 */
package com.evrorio.gesture_evo.pointer

import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.gesture.InspireEvent
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PointerFloatingTest {
    /**
     * The service is built by Robolectric, so the gestures it dispatches can be read back from its
     * shadow.
     */
    private val service = Robolectric.buildService(GestureService::class.java).create().get()
    private val floating = PointerFloating(service)
    private val pointer get() = floating.pointerManger.view

    /**
     * The down time and the event time are the same instant. The main looper is idled after each
     * event so posted view updates apply before the asserts run.
     */
    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        floating.pointerManger.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets background coroutines run and the main thread serve them, for ms of real time. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives Dispatchers.Default threads time to run, because idling the looper
            // only runs main-thread work.
            Thread.sleep(10)
        }
    }

    @Test
    fun pointerShowsMovesByTheScaleAndTapsWhereItIsOnRelease() {
        touch(MotionEvent.ACTION_DOWN, 100f, 300f)
        // Enabling after the down event centres the pointer on the finger at (100, 300).
        floating.setEnable(true)
        settle(300)
        assertTrue(floating.pointerFloatingView.isShown)
        assertTrue(floating.touchView.isShown)
        // The centre is the view's x plus half its width, not its top-left corner.
        assertEquals(100f, pointer.x + pointer.width / 2, 1f)
        assertEquals(300f, pointer.y + pointer.height / 2, 1f)

        // 30 px and 21 px on the touch pad are 100 px and 70 px on the screen
        touch(MotionEvent.ACTION_MOVE, 130f, 321f)
        // 100 + 100 = 200 and 300 + 70 = 370, a scale of 10/3 on both axes (30 × 10/3 = 100, 21 ×
        // 10/3 = 70).
        assertEquals(200f, pointer.x + pointer.width / 2, 1f)
        assertEquals(370f, pointer.y + pointer.height / 2, 1f)

        touch(MotionEvent.ACTION_UP, 130f, 321f)
        assertEquals(View.GONE, floating.pointerFloatingView.visibility)
        val tap = RectF()
        // single() fails if no gesture or more than one was dispatched. The stroke's path bounds
        // start at the pointer centre, (200, 370).
        shadowOf(service).gesturesDispatched.single().description().getStroke(0).path.computeBounds(tap, true)
        assertEquals(200f, tap.left, 1f)
        assertEquals(370f, tap.top, 1f)
    }

    @Test
    fun dragModeHoldsStillToStartARectangleAndSendsItOnRelease() {
        // The setting is written before the pointer is enabled, since the drag check reads it when
        // the pointer starts.
        runBlocking { service.settingsStore.edit { it[booleanPreferencesKey("key_enable_pointer_drag_mode")] = true } }
        val events = mutableListOf<InspireEvent>()
        val scope = CoroutineScope(Dispatchers.Default)
        // Collection starts before any touch so the bus emission is not missed.
        scope.launch { EventBusManager.inspireEventBus.collect { events.add(it) } }
        touch(MotionEvent.ACTION_DOWN, 100f, 300f)
        floating.setEnable(true)
        // held still past the 400 ms check
        settle(1000)
        assertTrue(floating.pointerManger.isDragMode())

        touch(MotionEvent.ACTION_MOVE, 130f, 321f)
        touch(MotionEvent.ACTION_UP, 130f, 321f)
        settle(300)
        scope.cancel()
        // Exactly one event must arrive. Its rectangle runs from the start point (100, 300) to the
        // moved pointer (200, 370).
        val rect = events.single().rect!!
        listOf(100 to rect.left, 300 to rect.top, 200 to rect.right, 370 to rect.bottom)
            .forEach { (expected, actual) -> assertEquals(expected.toFloat(), actual.toFloat(), 1f) }
        // Drag mode sends the rectangle in place of a tap, so no gesture may be dispatched.
        assertTrue(shadowOf(service).gesturesDispatched.isEmpty())
    }

    @Test
    fun hidingWhileTheDragModeSettingIsReadLeavesNoSamplingRunning() {
        runBlocking { service.settingsStore.edit { it[booleanPreferencesKey("key_enable_pointer_drag_mode")] = true } }
        touch(MotionEvent.ACTION_DOWN, 100f, 300f)
        floating.setEnable(true)
        // Enabling twice and hiding at once means the hide happens while the setting is still
        // being read. After settling, the history must still be empty.
        floating.setEnable(true)
        floating.hide()
        settle(300)
        assertTrue(floating.pointerManger.viewPositionMonitor.historyPoints.isEmpty())
    }
}
