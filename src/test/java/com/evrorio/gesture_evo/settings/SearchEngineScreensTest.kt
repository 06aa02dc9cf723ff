/*
 * Covers the search-engine screens end to end. Engines are added, shared, refused when incomplete,
 * imported and exported through the clipboard, and hidden from the grid. Each test starts and ends
 * with an empty engine store, because clear() runs both before and after. Engines are typed into
 * SearchEngineAddActivity through its link sheet, or written straight through
 * SearchEngineDataManager. They are then checked in three places: the settings list, the stored
 * list, and the engine grid of QuickSearchActivity.
 */
package com.evrorio.gesture_evo.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.utils.models
import com.evrorio.gesture_evo.EvoApplication
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.search.QuickSearchActivity
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.config.SearchEngineDataManager
import com.evrorio.gesture_evo.search.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchEngineScreensTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    /**
     * Running before each test too makes the store empty even if an earlier test class left
     * engines behind.
     */
    @Before
    @After
    fun clear() = runBlocking { SearchEngineDataManager.clearAllSearchEngines(app) }

    private fun stored() = runBlocking { SearchEngineDataManager.readSearchEngineList(app) }

    /**
     * Opens the quick search screen with the query "q" and returns the engine names in grid order,
     * once the grid's models are set.
     */
    private fun gridNames(): List<String?> {
        val quick = Robolectric.buildActivity(QuickSearchActivity::class.java,
            Intent(app, QuickSearchActivity::class.java).putExtra("query", "q")).setup().get()
        waitFor("the engine grid") { quick.binding.engineRecycler.models != null }
        return quick.binding.engineRecycler.models!!.map { (it as SearchEngine).name }
    }

    /**
     * Waits until the list holds exactly count engines, so callers can rely on the number of rows.
     */
    private fun settingsScreen(count: Int) =
        Robolectric.buildActivity(SearchEngineSettingsActivity::class.java).setup().get().also {
            waitFor("the engine list") { it.binding.engineRecycler.models?.size == count }
        }

    /** The add screen with the name 示例搜索 and a direct search link typed in, not yet saved. */
    private fun addScreenWithEngineTyped(): SearchEngineAddActivity {
        val add = Robolectric.buildActivity(SearchEngineAddActivity::class.java).setup().get()
        add.binding.etEngineName.setText("示例搜索")
        add.binding.directLinkConfig.btnEditSearchLink.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The %s in the link is stored as typed; the test only checks that it comes back
        // unchanged.
        sheet.findViewById<EditText>(R.id.input_field)!!.setText("https://search.example/s?wd=%s")
        sheet.findViewById<View>(R.id.btn_confirm)!!.performClick()
        return add
    }

    @Test
    fun addedEngineShowsInListAndGrid() {
        val add = addScreenWithEngineTyped()
        add.binding.fabSave.performClick()
        // Saving is asynchronous and closes the screen when done. The list is only checked after
        // that.
        waitFor("the add screen to close") { add.isFinishing }

        val list = settingsScreen(1)
        assertEquals("示例搜索", (list.binding.engineRecycler.models!![0] as SearchEngine).name)
        // single() fails unless exactly one engine was stored.
        assertEquals("https://search.example/s?wd=%s", stored().single().searchLink)
        assertEquals(listOf("示例搜索"), gridNames())
    }

    @Test
    fun sharingBeforeSavingCopiesTheEngineAsTyped() {
        val add = addScreenWithEngineTyped()
        // Nothing is saved here. The clipboard text must parse back through toModelList into one
        // engine with the typed name and link.
        add.binding.fabShare.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitFor("the shared engine") { clipboard.primaryClip != null }
        val shared = SearchEngine.toModelList(clipboard.primaryClip!!.getItemAt(0).text.toString())!!.single()
        assertEquals("示例搜索", shared.name)
        assertEquals("https://search.example/s?wd=%s", shared.searchLink)
    }

    @Test
    fun incompleteEngineIsRefused() {
        val add = Robolectric.buildActivity(SearchEngineAddActivity::class.java).setup().get()
        // With no name, the save is refused with the name toast.
        add.binding.fabSave.performClick()
        waitFor("the name toast") { ShadowToast.getTextOfLatestToast() == "请输入搜索引擎名称" }

        add.binding.etEngineName.setText("无链接")
        // With a name but no link configured, the config toast appears instead. The screen stays
        // open and nothing is stored.
        add.binding.fabSave.performClick()
        waitFor("the config toast") { ShadowToast.getTextOfLatestToast() == "请完成必要的配置" }
        assertFalse(add.isFinishing)
        assertTrue(stored().isEmpty())
    }

    @Test
    fun importThenExportGivesTheSameEngines() {
        // The imported text is built by toJsonList, and the export must reproduce it exactly. So
        // the names, the links and their order all have to round-trip.
        val json = SearchEngine.toJsonList(listOf(
            SearchEngine().apply { name = "甲"; searchLink = "https://a.example/?q=%s" },
            SearchEngine().apply { name = "乙"; searchLink = "https://b.example/?q=%q" },
        ))
        val screen = settingsScreen(0)
        screen.binding.btnImport.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText(json)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the imported engines") { screen.binding.engineRecycler.models?.size == 2 }

        screen.binding.btnExport.performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The wait passes only when the clipboard text equals the imported JSON.
        waitFor("the export") { clipboard.primaryClip?.getItemAt(0)?.text == json }
    }

    @Test
    fun hiddenEngineLeavesTheGrid() {
        runBlocking {
            SearchEngineDataManager.addSearchEngine(app, SearchEngine().apply { name = "留下" })
            SearchEngineDataManager.addSearchEngine(app, SearchEngine().apply { name = "隐藏我" })
        }
        val screen = settingsScreen(2)
        val recycler = screen.binding.engineRecycler
        // Rows get ViewHolders only after a measure and layout pass. Without it, row 1 could not
        // be long-clicked.
        recycler.measure(1000, 2000)
        recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<View>(R.id.engine_container)!!.performLongClick()
        // 设为默认, 编辑, 隐藏, 删除
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // The click goes straight to the dialog's list at position 2, with no view.
        options.listView.performItemClick(null, 2, 2)
        // Hiding only clears showInSearchEngineList; the engine stays in the store.
        waitFor("the hidden flag") { stored().any { it.name == "隐藏我" && !it.showInSearchEngineList } }

        // The grid is expected to show the remaining engine only.
        assertEquals(listOf("留下"), gridNames())
    }
}
