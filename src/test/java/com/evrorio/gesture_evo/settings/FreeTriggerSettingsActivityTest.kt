/*
 * Drives the free-trigger settings screen end to end. It adds a trigger through the floating
 * button, sets its sliders and quadrants in the bottom sheet, and closes the sheet, which saves
 * it. It then reads the trigger back from the gesture store through FreeTriggerDataManager. One
 * test walks the full action chain: trigger row, gesture type list, a GestureAddActionActivity
 * built from the requested Intent, the action-type popup and the app picker. The result is then
 * handed back by hand. Shared state lives in the app table and the stored trigger list, which
 * @After empties.
 */
package com.evrorio.gesture_evo.settings

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.models
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.clearDBAPP
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.gesture.config.FreeTriggerDataManager
import com.evrorio.gesture_evo.gesture.config.readTriggers
import com.evrorio.gesture_evo.gesture.config.saveTriggers
import com.evrorio.gesture_evo.utils.gestureStore
import com.evrorio.gesture_evo.settings.ui.QuadrantCircleView
import com.google.android.material.slider.Slider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FreeTriggerSettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    // the table and the trigger list are kept for the whole run
    @After
    fun emptyTable() = runBlocking {
        // newTrigger() uses single(), which fails if another test has left a trigger with the same
        // name. Both stores are therefore emptied after every test.
        clearDBAPP()
        FreeTriggerDataManager.saveTriggers(app, emptyList())
    }

    /**
     * Runs at most 300 rounds, about 21 s of wall time. It never returns before round 10, so at
     * least eleven looper advances always happen. After that it returns once until holds, or at
     * once when no condition is given. Running out of rounds does not fail; the caller's next
     * assertion does.
     */
    private fun settle(until: (() -> Boolean)? = null) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A null until makes the left side null, which is not false, so the loop ends at round
            // 10.
            if (i >= 10 && until?.invoke() != false) return
            Thread.sleep(20)
        }
    }

    private fun clickRow(list: RecyclerView, position: Int, id: Int) {
        // A RecyclerView creates no ViewHolders until it is measured and laid out. Without this
        // fixed 720×1280 pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * A depth-first search that returns the first ListView in a view tree. It is used to reach
     * popup lists that are attached straight to the window manager.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun newTrigger() = runBlocking {
        // The cache is dropped before reading, so the result reflects what the screen wrote.
        // single() fails on zero triggers or on more than one trigger with this name.
        FreeTriggerDataManager.invalidateCache()
        FreeTriggerDataManager.readTriggers(app).single { it.name == "新触发器" }
    }

    @Test
    fun anAddedTriggerKeepsItsGeometryAndTheAppChosenForAGesture() {
        // This row is what the app picker later offers. It is stored with FLAG_USER set to true.
        runBlocking { insertDB(APPModel("示例", "com.example.app").apply { setState(APPModel.FLAG_USER, true) }) }
        val activity = Robolectric.buildActivity(FreeTriggerSettingsActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.addTriggerFab)!!.performClick()
        settle()

        // the sheet saves what its sliders hold when it closes
        val sheet = ShadowDialog.getLatestDialog()
        // The sliders are set directly without touch events. Only their values at the moment the
        // sheet closes matter.
        sheet.findViewById<Slider>(R.id.widthSlider)!!.value = 80f
        sheet.findViewById<Slider>(R.id.xPositionSlider)!!.value = 0.5f
        sheet.findViewById<View>(R.id.cancelButton)!!.performClick()
        settle()
        // A raw check on the stored JSON, made before the typed read below.
        val stored = runBlocking { app.gestureStore.data.first()[stringPreferencesKey("key_free_triggers")] }!!
        assertTrue(stored.contains("\"width\":80"))
        val trigger = newTrigger()
        assertEquals(80, trigger.width)
        assertEquals(0.5f, trigger.xRelativeValue)

        // single click, on touch: open an app
        clickRow(activity.findViewById<RecyclerView>(R.id.triggerList)!!, 1, R.id.triggerItem)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButton)!!.performClick()
        settle()
        // Row 0's btn_phase_td button starts the action editor for a result rather than opening
        // another sheet.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.gestureTypeList)!!, 0, R.id.btn_phase_td)
        // Robolectric records the start request but launches nothing. The editor is therefore
        // built from the requested Intent, and its result is later delivered with receiveResult.
        val request = shadowOf(activity).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(GestureAddActionActivity::class.java, request.intent).setup().get()
        editor.binding.shortAction.actionSelect.performClick()
        settle()
        // The action-type popup is attached to the window manager rather than to a dialog. The
        // last ListView found belongs to the most recently added window.
        val popup = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .mapNotNull { findList(it) }.last()
        // The row is found by its visible text, so the test does not depend on the order of action
        // types.
        val position = (0 until popup.adapter.count).first { popup.adapter.getItem(it) == "打开应用" }
        popup.performItemClick(popup, position, position.toLong())
        settle()
        val apps = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.appList)!!
        // The row whose APPModel has the inserted package name is clicked, whatever its position
        // among other rows.
        clickRow(apps, apps.models!!.indexOfFirst { (it as APPModel).pkgName == "com.example.app" }, R.id.appItem)
        editor.binding.fab.performClick()
        // The editor saves and finishes asynchronously. Its result Intent is only read once
        // isFinishing is true.
        settle { editor.isFinishing }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        settle()

        // The action is looked up under the key for a single-click gesture in the touch phase. Its
        // first-stage link must name the chosen package.
        val link = newTrigger().getGestureAction("trigger_SINGLE_CLICK_TD_action")!!.firstStageLink!!
        assertTrue(link, link.startsWith("gesture-evo://action/OPEN_APP?pkg=com.example.app"))
    }

    @Test
    fun aThirdQuadrantBesideTheFirstAcrossTheWrapIsKept() {
        val activity = Robolectric.buildActivity(FreeTriggerSettingsActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.addTriggerFab)!!.performClick()
        settle()
        val sheet = ShadowDialog.getLatestDialog()
        val circle = sheet.findViewById<QuadrantCircleView>(R.id.pieConfigQuadrant)!!
        // a lift at the middle of quadrant 0 (upper right), 1 (upper left), 2 or 3 (lower right)
        fun tap(quadrant: Int) {
            // Quadrants 0 and 3 lie on the right (x at three quarters of the width), and quadrants
            // 0 and 1 on top (y at one quarter of the height). With a 400×400 view, quadrant 3 is
            // tapped at (300, 300) and quadrant 1 at (100, 100).
            val x = circle.width * (if (quadrant == 0 || quadrant == 3) 3 else 1) / 4f
            val y = circle.height * (if (quadrant < 2) 1 else 3) / 4f
            // Only an ACTION_UP is sent, with no preceding ACTION_DOWN, because the view reacts to
            // the lift.
            circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        }
        // Each quadrant that starts selected is tapped once more. Given that a lift toggles a
        // quadrant, this leaves none selected before the real taps.
        circle.getQuadrantClickedList().withIndex().filter { it.value }.forEach { tap(it.index) }
        // Quadrants 3 and 0 are neighbours only across the wrap from 3 back to 0. Quadrant 2 stays
        // unselected, so the expected pattern is 0, 1, 3.
        listOf(0, 1, 3).forEach { tap(it) }
        sheet.findViewById<View>(R.id.cancelButton)!!.performClick()
        settle()
        assertEquals(listOf(true, true, false, true), newTrigger().getQuadrant())
    }
}
