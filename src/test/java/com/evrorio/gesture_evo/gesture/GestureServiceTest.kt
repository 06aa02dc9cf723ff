/*
 * Drives the gesture accessibility service under Robolectric as the system would. Stored triggers
 * and pie items are written first, connectGestureService runs the service's creation and
 * connection, windows reads the overlay views it added through the window manager, and touch or
 * pieTouch feed synthetic events into them. settle advances the main looper while sleeping real
 * time, so coroutine work on other threads can finish between steps. Results are read from side
 * effects: activities started on the application shadow, the latest toast, dispatched gestures and
 * the saved action list. The top-level helpers are public so other test classes reuse them.
 */
package com.evrorio.gesture_evo.gesture

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.config.FreeTriggerDataManager
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.config.saveTriggers
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.gesture.ui.MainActionView
import com.evrorio.gesture_evo.gesture.ui.TriggerView
import com.evrorio.gesture_evo.settings.ActionViewSettingsActivity
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/**
 * Connects the gesture service as Android does and touches its overlay windows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GestureServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Held so tearDown can destroy the service; it stays null when a test fails before connecting,
     * and the ?. call then does nothing.
     */
    private var controller: ServiceController<GestureService>? = null

    @After
    fun tearDown() {
        controller?.destroy()
    }

    /**
     * A swipe-up action stored under the trigger's tag must start one activity per swipe with its
     * link, and must never open the pie.
     */
    @Test
    fun swipeOnTriggerRunsItsStoredLinkOncePerTouch() {
        storeTrigger(item("trigger_SWIPE_UP_TD_action", "https://example.org/up"))
        connectGestureService(app).also { controller = it }
        val trigger = window<TriggerView>()
        // Each pass reads the started-activity queue twice: the first entry must be the link and
        // the second must be empty, so a swipe that started the link twice fails; the second pass
        // shows the trigger still reacts after the first touch ended.
        repeat(2) {
            // dx 0 and dy -1 mean straight up for 120 dp.
            swipe(trigger, 0, -1)
            assertEquals("https://example.org/up", shadowOf(app).nextStartedActivity?.dataString)
            assertNull(shadowOf(app).nextStartedActivity)
        }
        assertFalse(window<MainActionView>().isShown)
    }

    @Test
    fun clickThroughIsRefusedWithoutTheProfessionalEdition() {
        // This action's first stage is the click-through action instead of a link, so the only
        // effects checked are the toast and that no gesture reached the system.
        storeTrigger(GestureActionItem().apply {
            tag = "trigger_SWIPE_UP_TD_action"
            firstStageLink = "gesture-evo://action/CLICK_THROUGH"
        })
        connectGestureService(app).also { controller = it }
        swipe(window<TriggerView>(), 0, -1)
        assertEquals("模拟点击仅限Pro版本可用", ShadowToast.getTextOfLatestToast())
        val service = controller!!.get() as AccessibilityService
        // The accessibility shadow's list of dispatched gestures must stay empty.
        assertTrue(shadowOf(service).gesturesDispatched.isEmpty())
    }

    @Test
    fun defaultActionOpensPieAtTriggerAndSelectionRunsItem() {
        // The trigger is stored with no actions, so a move takes the default path that opens the
        // pie window.
        storeTrigger()
        storePie(item("a", "https://example.org/a"), item("b", "https://example.org/b"))
        connectGestureService(app).also { controller = it }
        val trigger = window<TriggerView>()
        val pie = window<MainActionView>()
        val center = trigger.getViewCenterPoint()

        touch(trigger, MotionEvent.ACTION_DOWN, 0f, 0f)
        // A 60 dp move to the right; at the xhdpi density of 2 from the class qualifiers this is
        // 120 px.
        touch(trigger, MotionEvent.ACTION_MOVE, 60 * density, 0f)
        settle()
        assertTrue(pie.isShown)
        // The pie is laid out around the trigger's centre, compared as whole pixels.
        assertEquals(center.x.toInt(), pie.state.centerX)
        assertEquals(center.y.toInt(), pie.state.centerY)

        // Onto item "b" (index 2 of the model list: after the centre item "a"), then lift.
        val slot = pie.ringsFlatten[1]
        // touch takes offsets from the trigger's centre, while a slot holds its item's top-left
        // corner, so half the item diameter is added to reach the slot's centre and the trigger
        // centre is subtracted; for a slot at (200, 300), diameter 80 and a centre at (20, 640),
        // the finger goes to the offset (220, -300).
        val half = pie.config.itemDiameter / 2
        val toX = slot.x + half - center.x
        val toY = slot.y + half - center.y
        touch(trigger, MotionEvent.ACTION_MOVE, toX, toY)
        // Lifting on the slot selects its item, which opens the item's link.
        touch(trigger, MotionEvent.ACTION_UP, toX, toY)
        settle()
        assertEquals("https://example.org/b", shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test
    fun withTheShowAnimationOffThePieOpensWithItsItemsInTheirSlots() {
        // The pie's show animation is switched off in settings; the finally block removes the key
        // so later tests read the default again.
        runBlocking { app.settingsStore.edit { it[booleanPreferencesKey(ActionViewSettingsActivity.KEY_MAIN_SHOW_ANIM)] = false } }
        try {
            storeTrigger()
            storePie(item("a", "https://example.org/a"), item("b", "https://example.org/b"))
            connectGestureService(app).also { controller = it }
            val pie = window<MainActionView>()
            // frames wait for the clock, as on a device, so the one right after the layout is seen
            ShadowChoreographer.setPaused(true)
            touch(window<TriggerView>(), MotionEvent.ACTION_DOWN, 0f, 0f)
            touch(window<TriggerView>(), MotionEvent.ACTION_MOVE, 60 * density, 0f)
            // the first frame of its fade-in: spreading would start each item at the centre
            val until = SystemClock.uptimeMillis() + 5_000
            while (!(pie.isShown && pie.alpha > 0f) && SystemClock.uptimeMillis() < until) {
                // Each round steps the paused clock by 5 ms and sleeps 5 ms of real time, so
                // frames and background work advance in small steps.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
                Thread.sleep(5)
            }
            // Without the animation, item 1 must already sit at its slot within half a pixel on
            // the first visible frame.
            assertEquals(pie.ringsFlatten[1].x, pie.modelList[1].view.x, 0.5f)
            assertEquals(pie.ringsFlatten[1].y, pie.modelList[1].view.y, 0.5f)
        } finally {
            runBlocking { app.settingsStore.edit { it.remove(booleanPreferencesKey(ActionViewSettingsActivity.KEY_MAIN_SHOW_ANIM)) } }
        }
    }

    @Test
    fun removingAnItemInConfigModeSavesTheListWithoutIt() {
        storePie(item("a", "https://example.org/a"), item("b", "https://example.org/b"), item("c", "https://example.org/c"))
        connectGestureService(app).also { controller = it }
        val pie = window<MainActionView>()
        // An action-view event from the bus opens the pie in CONFIG_MAIN mode for the list stored
        // under TriggerFloatingFixed, the same key storePie writes and the check below reads.
        EventBusManager.produceActionViewEvent(
            CoroutineScope(Dispatchers.Default),
            ActionViewEvent(true, ActionView.WorkMode.CONFIG_MAIN, listOf(true, true, true, true), "TriggerFloatingFixed")
        )
        settle()
        assertTrue(pie.isShown)

        // Drag item "b" out of its slot and drop it on the centre prompt, now the delete target.
        val b = pie.modelList.first { it.model.tag == "b" }.view
        val prompt = pie.findViewById<View>(R.id.centerPrompt)!!
        val promptBar = prompt.parent as View
        // The prompt's position is relative to its parent bar, and the bar's to the pie, so both
        // are added to get the prompt's centre in pie coordinates, the frame pieTouch expects.
        val dropX = promptBar.x + prompt.x + prompt.width / 2f
        val dropY = promptBar.y + prompt.y + prompt.height / 2f
        val fromX = b.x + b.width / 2f
        val fromY = b.y + b.height / 2f
        // The finger goes down on b's centre, passes the midpoint, reaches the prompt and lifts
        // there, with 20 ms of looper time after each step.
        pieTouch(pie, MotionEvent.ACTION_DOWN, fromX, fromY)
        pieTouch(pie, MotionEvent.ACTION_MOVE, (fromX + dropX) / 2, (fromY + dropY) / 2)
        pieTouch(pie, MotionEvent.ACTION_MOVE, dropX, dropY)
        pieTouch(pie, MotionEvent.ACTION_UP, dropX, dropY)
        settle()

        val saved = runBlocking { GestureActionDataManager.readActionItemList(app, "TriggerFloatingFixed") }
        // The list read back from storage keeps the other two in order; a null read fails against
        // the expected list.
        assertEquals(listOf("a", "c"), saved?.map { it.tag })
    }

    /**
     * Builds an item whose tag doubles as its name and whose first stage opens the given URI
     * through the OTHER_LINK action.
     */
    private fun item(tag: String, uri: String) = GestureActionItem().apply {
        this.tag = tag
        name = tag
        firstStageLink = "gesture-evo://action/OTHER_LINK?uri=$uri"
    }

    /**
     * Writes the pie's list under TriggerFloatingFixed and blocks until the save finishes.
     */
    private fun storePie(vararg items: GestureActionItem) = runBlocking {
        GestureActionDataManager.saveActionItemList(app, "TriggerFloatingFixed", arrayListOf(*items))
    }

    private fun storeTrigger(vararg actions: GestureActionItem) = storeTestTrigger(app, *actions)

    /**
     * Returns the first overlay of type T among the added windows; first throws if the service
     * added none.
     */
    private inline fun <reified T : View> window(): T = windows().filterIsInstance<T>().first()

    /**
     * Pixels per dp; the xhdpi qualifier makes it 2.
     */
    private val density get() = app.resources.displayMetrics.density

    /** Down on the view's centre, 120 dp in the direction (dx, dy), up. */
    private fun swipe(view: View, dx: Int, dy: Int) {
        touch(view, MotionEvent.ACTION_DOWN, 0f, 0f)
        // Six moves in 20 dp steps cover 20 to 120 dp; with density 2 and dy -1, the y offsets run
        // from -40 to -240 px, and the up lands on -240.
        for (i in 1..6) touch(view, MotionEvent.ACTION_MOVE, dx * 20 * i * density, dy * 20 * i * density)
        touch(view, MotionEvent.ACTION_UP, dx * 120 * density, dy * 120 * density)
        settle()
    }

    private fun pieTouch(pie: View, action: Int, x: Float, y: Float) {
        // Unlike touch, pieTouch passes pie-local coordinates straight through, so raw and local
        // positions are the same numbers.
        val now = SystemClock.uptimeMillis()
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** A trigger at the left edge, half way down, with the given stored actions. */
fun storeTestTrigger(app: Application, vararg actions: GestureActionItem) = runBlocking {
    // The whole trigger list is replaced by this one trigger, and the given actions are saved
    // under its tag test-trigger.
    val trigger = FreeTriggerConfig().apply {
        tag = "test-trigger"
        name = "test"
        yRelativeValue = 0.5f
    }
    FreeTriggerDataManager.saveTriggers(app, listOf(trigger))
    GestureActionDataManager.saveActionItemList(app, trigger.tag, arrayListOf(*actions))
}

fun connectGestureService(app: Application): ServiceController<GestureService> {
    // create only runs onCreate; onServiceConnected is protected on AccessibilityService, so it is
    // made accessible and called through reflection, as the system would call it on binding.
    val controller = Robolectric.buildService(GestureService::class.java).create()
    AccessibilityService::class.java.getDeclaredMethod("onServiceConnected")
        .apply { isAccessible = true }.invoke(controller.get())
    // Lets the connection's background setup add its overlay windows before tests look for them.
    settle()
    return controller
}

/**
 * Every view the shadow window manager recorded as added, in the order it keeps them.
 */
fun windows(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(
    ApplicationProvider.getApplicationContext<Application>().getSystemService(WindowManager::class.java)
).views

/** Runs the main looper, 100 ms a step, while the program's background work finishes. */
fun settle() {
    // Twenty steps give two seconds of looper time and about one second of real sleep, the latter
    // for coroutines on other threads.
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
}

/**
 * A touch on a window, (dx, dy) px from its centre, raw values on the screen as a real one's; 20 ms
 * pass after it.
 */
fun touch(view: View, action: Int, dx: Float, dy: Float) {
    // Raw coordinates are built on the screen from the window position, half its size and the
    // offset; offsetLocation then subtracts the position, so getX and getY become view-local while
    // getRawX and getRawY keep the screen values. For a window at (0, 600) that is 40 × 200 px,
    // with offsets (0, -40): raw (20, 660), local (20, 60).
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val now = SystemClock.uptimeMillis()
    val event = MotionEvent.obtain(now, now, action,
        location[0] + view.width / 2f + dx, location[1] + view.height / 2f + dy, 0)
    event.offsetLocation(-location[0].toFloat(), -location[1].toFloat())
    view.dispatchTouchEvent(event)
    // 20 ms of looper time follow each event, so handlers it posts can run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}
