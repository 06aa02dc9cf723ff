/*
 * Exercises InspireFloating's overlay view with raw touch events. A service is created without
 * connecting, the floating and its view are built from it, and the view's callback is wrapped so
 * confirmed selections are recorded while all other callbacks reach the floating. drag turns a
 * list of points into a down, moves and an up sent to onTouchEvent, then settles. Double check is
 * switched through the settings store and reset after each test.
 */
package com.evrorio.gesture_evo.inspire

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.gesture.settle
import com.evrorio.gesture_evo.inspire.ui.InspireViewCallBack
import com.evrorio.gesture_evo.utils.settingsStore
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InspireFloatingTest {
    /**
     * Only onCreate runs here; the floating is built on this service instance.
     */
    private val service = Robolectric.buildService(GestureService::class.java).create().get()
    private val floating = InspireFloating(service)
    private val view = floating.inspireView
    private val confirmed = mutableListOf<Rect>()

    init {
        // Selections confirmed on the panel are recorded; everything else reaches the floating.
        val real = view.inspireViewCallBack
        // Delegation by real forwards every other callback unchanged; only onDragUp is replaced.
        view.inspireViewCallBack = object : InspireViewCallBack by real {
            override fun onDragUp(dragSelectRect: Rect) {
                confirmed.add(dragSelectRect)
            }
        }
    }

    @After
    fun tearDown() = setDoubleCheck(false)

    private fun setDoubleCheck(on: Boolean) {
        // The setting is written to the service's settings store, blocking until it is saved.
        runBlocking { service.settingsStore.edit { it[booleanPreferencesKey("key_inspire_double_check")] = on } }
    }

    private fun show() {
        floating.show()
        settle()
    }

    /**
     * Down time and event time are both now.
     */
    private fun event(action: Int, x: Float, y: Float) =
        SystemClock.uptimeMillis().let { MotionEvent.obtain(it, it, action, x, y, 0) }

    private fun drag(vararg points: Pair<Float, Float>) {
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                // The first point is the down and the last the up; points between become moves, so
                // three points give a down, a move and an up.
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // onTouchEvent is called directly, so no child view or interception sees these events.
            view.onTouchEvent(event(action, x, y))
        }
        settle()
    }

    @Test
    fun anEdgeDraggedPastItsOppositeSideIsConfirmedAsANormalRectangle() {
        setDoubleCheck(true)
        show()
        // Draws a selection from (100, 100) to (500, 700).
        drag(100f to 100f, 500f to 700f, 500f to 700f)
        // the right edge, grabbed and dragged left past the left one
        drag(500f to 400f, 50f to 400f, 50f to 400f)
        view.findViewById<View>(R.id.checkSelect)!!.performClick()
        // The grabbed right edge at x 500 ends at x 50, beyond the left edge at 100, so the
        // confirmed rectangle is sorted to left 50 and right 100, with top 100 and bottom 700
        // kept.
        assertEquals(listOf(Rect(50, 100, 100, 700)), confirmed)
    }

    @Test
    fun cancelledTouchesLeaveTheNextTouchDrawingANewSelection() {
        setDoubleCheck(true)
        show()
        drag(100f to 100f, 500f to 700f, 500f to 700f)
        // a move of the selection, cancelled by a second finger, hides the overlay
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300f, 400f))
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 320f, 420f))
        // A second pointer with id 1 goes down: its index 1 is shifted into the action's
        // pointer-index bits, with two pointers, unit precision, and zero for meta state, buttons,
        // device, edge flags, source and flags.
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = arrayOf(320f to 420f, 600f to 600f).map { (x, y) ->
            MotionEvent.PointerCoords().apply { this.x = x; this.y = y }
        }.toTypedArray()
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now,
            MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT),
            2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        settle()
        assertEquals(View.GONE, view.visibility)

        // After the cancellation, a fresh show and drag must draw a new rectangle from the down
        // point to the up point.
        show()
        drag(600f to 1000f, 650f to 1100f, 650f to 1100f)
        assertEquals(Rect(600, 1000, 650, 1100), view.dragSelectRect)

        // a touch on the camera button that the system cancels before release
        val fab = (0 until view.childCount).map { view.getChildAt(it) }
            .filterIsInstance<FloatingActionButton>().single()
        fab.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f))
        // The button gets a down and then a cancel, never an up.
        fab.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 10f, 10f))
        drag(100f to 200f, 300f to 400f, 300f to 400f)
        assertEquals(Rect(100, 200, 300, 400), view.dragSelectRect)
    }
}
