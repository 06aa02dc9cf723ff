/*
 * Tests the quick search activity: launching searches through engines, matching installed apps,
 * showing web suggestions, and drag-reordering the engine grid. Engines are stored through
 * SearchEngineDataManager before the activity opens. clear runs both before and after each test so
 * engine lists and app rows do not leak into other tests. The helpers idle the main looper in a
 * loop while background work completes. tapEngine forces a layout so view holders exist before it
 * clicks.
 */
package com.evrorio.gesture_evo.search

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.models
import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.clearDBAPP
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.search.config.EngineType
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import com.evrorio.gesture_evo.search.config.SearchResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Idles the main looper until [done] holds, or fails after about five seconds. */
fun waitFor(what: String, done: () -> Boolean) {
    // The condition is checked after each idle, so results posted to the main thread count, and
    // the sleep gives background threads time to run.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

@RunWith(RobolectricTestRunner::class)
class QuickSearchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    /**
     * One method under both annotations gives each test a clean start and leaves nothing for later
     * test classes.
     */
    @Before
    @After
    fun clear() = runBlocking {
        SearchEngineDataManager.clearAllSearchEngines(app)
        clearDBAPP()
    }

    /**
     * The engine is named after its type. block then sets the fields that type needs.
     */
    private fun engine(type: EngineType, block: SearchEngine.() -> Unit) = SearchEngine().apply {
        name = type.name
        engineType = type
        block()
    }

    private fun open(query: String, vararg engines: SearchEngine): QuickSearchActivity {
        // Engines are added before the activity is built. The wait ends once the grid holds
        // exactly that many models.
        runBlocking { engines.forEach { SearchEngineDataManager.addSearchEngine(app, it) } }
        val intent = Intent(app, QuickSearchActivity::class.java).putExtra("query", query)
        val activity = Robolectric.buildActivity(QuickSearchActivity::class.java, intent).setup().get()
        waitFor("the engine grid") { activity.binding.engineRecycler.models?.size == engines.size }
        return activity
    }

    /** Taps the engine's cell in the grid and returns the intent the tap started. */
    private fun tapEngine(activity: QuickSearchActivity, position: Int): Intent {
        val recycler = activity.binding.engineRecycler
        // Measuring and laying out at 1000×1000 gives the requested cell a view holder. Without a
        // layout, findViewHolderForAdapterPosition returns null.
        recycler.measure(1000, 1000)
        recycler.layout(0, 0, 1000, 1000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<android.view.View>(R.id.engine_container)!!.performClick()
        var started: Intent? = null
        // The intent is captured inside the condition, because nextStartedActivity consumes it.
        waitFor("a started activity") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    @Test
    fun directLinkOpensEncodedQueryAndShareSendsText() {
        val link = engine(EngineType.DIRECT_LINK) { searchLink = "https://search.example/s?wd=%s" }
        val share = engine(EngineType.SHARE_TO_APP) {
            targetPackage = "com.example.notes"
            targetActivity = "com.example.notes.ShareActivity"
        }
        // A space and an ampersand in the query test how it is encoded.
        val activity = open("a b&c", link, share)

        val view = tapEngine(activity, 0)
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The query replaces %s, with the space encoded as %20 and the & as %26.
        assertEquals("https://search.example/s?wd=a%20b%26c", view.dataString)

        val send = tapEngine(open("a b&c", link, share), 1)
        assertEquals(Intent.ACTION_SEND, send.action)
        // The share intent carries the raw, unencoded query and names the configured activity.
        assertEquals("a b&c", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("com.example.notes.ShareActivity", send.component?.className)
    }

    @Test
    fun typingListsMatchingLauncherAppsMostOpenedFirst() {
        runBlocking {
            // Several names here fit "wx", but the FLAG_SYSTEM row is not a launcher app and must
            // be left out. The open counts 5 and 1 set the order; a row with no openCount set is
            // not matched.
            listOf(
                APPModel("微信读书", "com.tencent.weread").apply { state = APPModel.FLAG_LAUNCHER; openCount = 1 },
                APPModel("微信", "com.tencent.mm").apply { state = APPModel.FLAG_LAUNCHER; openCount = 5 },
                APPModel("微博", "com.sina.weibo").apply { state = APPModel.FLAG_LAUNCHER },
                APPModel("微信服务", "com.tencent.service").apply { state = APPModel.FLAG_SYSTEM },
            ).forEach { insertDB(it) }
        }
        val activity = open("")
        activity.binding.searchInput.setText("wx")

        var apps = emptyList<String>()
        waitFor("app results") {
            apps = activity.binding.resultRecycler.models.orEmpty()
                .filterIsInstance<SearchResult.AppResult>().map { it.app.pkgName }
            apps.isNotEmpty()
        }
        assertEquals(listOf("com.tencent.mm", "com.tencent.weread"), apps)
    }

    @Test
    fun typedTextShowsTheSuggestionServersSuggestions() {
        // Stub servers answer the suggestion requests. They are stopped in finally, even if the
        // wait times out.
        stubservers.StubServers.start()
        val activity = open("")
        activity.binding.searchInput.setText("wea")
        var suggestions = emptyList<String>()
        try {
            waitFor("web suggestions") {
                suggestions = activity.binding.resultRecycler.models.orEmpty()
                    .filterIsInstance<SearchResult.WebSuggestion>().map { it.text }
                suggestions.isNotEmpty()
            }
        } finally {
            stubservers.StubServers.stop()
        }
        assertEquals(listOf("weather", "weather today"), suggestions)
    }

    @Test
    fun previewDragSwapsEnginesAndKeepsHiddenOnes() {
        runBlocking {
            // The third engine is hidden, so the grid shows two cells while the stored list keeps
            // three.
            SearchEngineDataManager.saveSearchEngineList(app, listOf(
                SearchEngine().apply { name = "甲" },
                SearchEngine().apply { name = "乙" },
                SearchEngine().apply { name = "丙"; showInSearchEngineList = false },
            ))
        }
        val intent = Intent(app, QuickSearchActivity::class.java).putExtra("previewSortMode", true)
        val recycler = Robolectric.buildActivity(QuickSearchActivity::class.java, intent).setup().get()
            .binding.engineRecycler
        waitFor("the engine grid") { recycler.models?.size == 2 }
        recycler.measure(1000, 300)
        recycler.layout(0, 0, 1000, 300)
        val from = recycler.getChildAt(0)
        val to = recycler.getChildAt(1)
        // Each event goes to the recycler at the centre of a cell, with zero down and event times.
        fun touch(action: Int, view: android.view.View) {
            val x = view.x + view.width / 2
            val y = view.y + view.height / 2
            recycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        // a long press lifted where it began drops the cell back as it was
        touch(MotionEvent.ACTION_DOWN, from)
        // 500 ms of looper time lets the long press fire before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        touch(MotionEvent.ACTION_UP, from)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A scale back at 1 shows the lifted cell was restored.
        assertEquals(1f, from.scaleX)

        touch(MotionEvent.ACTION_DOWN, from)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // the first move after the long press hands the gesture to the drag listener
        touch(MotionEvent.ACTION_MOVE, from)
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)

        // The two visible cells must be saved swapped, with the hidden engine still third.
        waitFor("the saved order") {
            runBlocking { SearchEngineDataManager.readSearchEngineList(app) }.map { it.name } == listOf("乙", "甲", "丙")
        }
    }
}
