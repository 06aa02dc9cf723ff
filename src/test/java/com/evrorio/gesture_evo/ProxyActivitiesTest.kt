package com.evrorio.gesture_evo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.gesture.AccessibilityActionEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.KeyboardEvent
import com.evrorio.gesture_evo.gesture.PointerEvent
import com.evrorio.gesture_evo.search.QuickSearchActivity
import com.evrorio.gesture_evo.search.waitFor
import com.evrorio.gesture_evo.utils.ActionProxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class ProxyActivitiesTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()
    /**
     * installNotes registers this component as a launcher activity, so its package resolves to it.
     */
    private val notes = ComponentName("org.example.notes", "org.example.notes.Main")

    /**
     * addActivityIfNotPresent lets installNotes run more than once without adding the activity
     * twice.
     */
    private fun installNotes() = shadowOf(app.packageManager).apply {
        addActivityIfNotPresent(notes)
        addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Sends the link to ActionProxyActivity, waits until it finishes and returns what it started. */
    private fun open(link: String?): Intent? {
        // A null link gives an intent with no data, which is the case the no-link test covers.
        val intent = Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)).setClass(app, ActionProxyActivity::class.java)
        val activity = Robolectric.buildActivity(ActionProxyActivity::class.java, intent).setup().get()
        // Polls until the activity reports that it is finishing, since its work may end after
        // setup returns.
        waitFor("$link to finish") { activity.isFinishing }
        // Returns null when the link started nothing, which the event, error and unknown-type
        // cases expect.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun openAppAndOtherLinkStartWhatTheyName() {
        installNotes()
        // pkg resolves to the launcher activity that installNotes added.
        assertEquals(notes, open("gesture-evo://action/OPEN_APP?pkg=org.example.notes")!!.component)
        // The target is encoded so its own ? and = stay inside the single uri parameter.
        val started = open("gesture-evo://action/OTHER_LINK?uri=" + Uri.encode("https://example.org/a?b=1"))!!
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.org/a?b=1"), started.action to started.data)
    }

    @Test
    fun accessibilityKeyboardAndPointerPostTheirEventsAndSearchOpensItsScreen() {
        // Synchronized because the collectors append from Dispatchers.Default threads.
        val events = Collections.synchronizedList(mutableListOf<Any>())
        val scope = CoroutineScope(Dispatchers.Default)
        listOf(EventBusManager.accessibilityActionEventBus, EventBusManager.keyboardEventBus, EventBusManager.pointerEventBus)
            .forEach { bus -> scope.launch(start = CoroutineStart.UNDISPATCHED) { bus.collect { events += it } } }
        assertNull(open("gesture-evo://action/ACC_ACTION?accAction=1"))
        assertNull(open("gesture-evo://action/KEYBOARD"))
        assertNull(open("gesture-evo://action/POINTER?timeout=true"))
        // Collectors are cancelled before the comparison. The events are expected in the order the
        // links were opened.
        scope.cancel()
        assertEquals(listOf(AccessibilityActionEvent(1), KeyboardEvent(true), PointerEvent(true, needShowTouchView = false)), events)

        // The query is encoded, and it must come back unchanged as the query extra of
        // QuickSearchActivity.
        val search = open("gesture-evo://action/SEARCH?query=" + Uri.encode("天气"))!!
        assertEquals(QuickSearchActivity::class.java.name to "天气", search.component!!.className to search.getStringExtra("query"))
    }

    @Test
    fun linksThatCannotRunShowTheCodesToastAndFinish() {
        // With no data the activity starts nothing and shows the toast checked next.
        assertNull(open(null))
        assertEquals("未获取到链接", ShadowToast.getTextOfLatestToast())
        // An unknown action type starts nothing.
        assertNull(open("gesture-evo://action/NO_SUCH_TYPE?pkg=org.example.notes"))
        // No Shizuku app here to freeze with
        installNotes()
        // The package must resolve, so that failure is reached at the freeze call itself.
        assertNull(open("gesture-evo://action/FREEZE_APP?pkg=org.example.notes"))
        assertEquals("shizuku 调用失败", ShadowToast.getTextOfLatestToast())
        // su here either refuses or runs the command, which fails; neither is a success
        assertNull(open("gesture-evo://action/OPEN_SHELL?shell=false"))
        // The shell result arrives later, so the toast is polled for instead of read at once.
        waitFor("the shell's toast") { ShadowToast.getTextOfLatestToast() == "Root(Shizuku)权限获取失败" }
    }

    @Test
    fun shareOpenReportsWhetherTheForwardedIntentStarted() = runBlocking {
        // The loop checks two targets: the package's launch intent, which resolves, and an action
        // with no handler, which cannot start.
        installNotes()
        val launch = app.packageManager.getLaunchIntentForPackage(notes.packageName)!!
        for ((target, starts) in listOf(launch to true, Intent("org.example.NOTHING").setPackage(notes.packageName) to false)) {
            // The wait for "r1", the same id as the REQUEST_ID extra, is subscribed before the
            // activity is built, so the reported result is not missed.
            val result = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
                ActionProxy.ShareOpenResultManager.awaitResult("r1")
            }
            val send = Intent(Intent.ACTION_SEND).setClass(app, ShareOpenAppProxyActivity::class.java).setType("text/plain")
                .putExtra("REQUEST_ID", "r1").putExtra(Intent.EXTRA_INTENT, target).putExtra(Intent.EXTRA_TEXT, notes.packageName)
            val activity = Robolectric.buildActivity(ShareOpenAppProxyActivity::class.java, send).setup().get()
            assertEquals(starts, result.await().success)
            // A started activity is read from the proxy activity's own shadow, and only the launch
            // intent is expected to produce one.
            assertEquals(if (starts) notes else null, shadowOf(activity).nextStartedActivity?.component)
        }
    }
}
