/*
 * Exercises GestureAddActionActivity for a stage's action type. The link sheet for an external
 * link must refuse an empty link. A saved item must carry the percent-encoded link, and reopening
 * it in edit mode must replace it rather than add one. A second test picks a shortcut from an
 * online list and checks the link it builds. Items are saved and read back under the Intent's tag
 * through GestureActionDataManager. Popup lists are found among the window manager's views because
 * they belong to no dialog.
 */
package com.evrorio.gesture_evo.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.databinding.ActivityGestureAddActionConfigBinding
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GestureAddActionActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs up to 300 rounds of a 50 ms looper advance plus a 20 ms sleep. It never stops before
     * round 10. After that it returns as soon as until holds, or at once when until is null. A
     * timeout is not reported here.
     */
    private fun settle(until: (() -> Boolean)? = null) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (i >= 10 && until?.invoke() != false) return
            Thread.sleep(20)
        }
    }

    /** Opens the action-type popup of a stage and clicks the row with that text. */
    private fun pickActionType(config: ActivityGestureAddActionConfigBinding, name: String) {
        config.actionSelect.performClick()
        settle()
        // The popup window is attached to the window manager. The last ListView among its views is
        // the one just opened.
        val list = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
            .views.mapNotNull { findList(it) }.last()
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(list, position, position.toLong())
        settle()
    }

    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aNewPieItemIsSavedWithItsLinkAndThenEdited() {
        // The tag names the list the item is saved into, and the same tag reads it back below.
        val intent = Intent(app, GestureAddActionActivity::class.java).putExtra("tag", "GestureAddActionActivityTest")
        val add = Robolectric.buildActivity(GestureAddActionActivity::class.java, intent).setup().get()
        pickActionType(add.binding.shortAction, "打开外部链接")

        // the link sheet refuses an empty link
        val sheet = ShadowDialog.getLatestDialog()
        val confirm = sheet.findViewById<View>(R.id.btn_confirm)!!
        // The confirm button stays disabled until the input field holds text.
        assertFalse(confirm.isEnabled)
        sheet.findViewById<TextInputEditText>(R.id.input_field)!!.setText("https://example.org")
        confirm.performClick()
        settle()
        // the long-press stage takes the touch stage's link while it is empty
        assertEquals(add.binding.shortAction.actionLink.text.toString(), add.binding.longAction.actionLink.text.toString())
        add.binding.fab.performClick()
        // Saving finishes the activity after asynchronous work, so the wait is tied to
        // isFinishing.
        settle { add.isFinishing }
        assertTrue(add.isFinishing)

        // The !! fails the test if nothing was stored under this tag.
        val saved = runBlocking { GestureActionDataManager.readActionItemList(app, "GestureAddActionActivityTest") }!!
        assertEquals(1, saved.size)
        // The link is percent-encoded inside the uri parameter: ":" becomes %3A and "/" becomes
        // %2F.
        assertTrue(saved[0].firstStageLink, saved[0].firstStageLink!!.startsWith("gesture-evo://action/OTHER_LINK?uri=https%3A%2F%2Fexample.org"))

        // The edit screen is opened from a copy of the first Intent, so the tag is the same. It is
        // given the saved item as JSON.
        val editIntent = Intent(intent).putExtra("editMode", true).putExtra("item", saved[0].toJson())
        val edit = Robolectric.buildActivity(GestureAddActionActivity::class.java, editIntent).setup().get()
        settle()
        assertEquals("打开外部链接", edit.binding.shortAction.actionSelect.text.toString())
        // The freeform switch is turned on only for the touch stage. The long-press stage is
        // expected to keep freeform=false.
        edit.binding.shortAction.actionFreeform.performClick()
        edit.binding.fab.performClick()
        settle { edit.isFinishing }

        val edited = runBlocking { GestureActionDataManager.readActionItemList(app, "GestureAddActionActivityTest") }!!
        // Exactly one item, with the original tag, means the edit replaced the saved item instead
        // of adding a second one.
        assertEquals(listOf(saved[0].tag), edited.map { it.tag })
        assertTrue(edited[0].firstStageLink!!.contains("freeform=true"))
        assertTrue(edited[0].secondStageLink!!.contains("freeform=false"))
    }

    @Test
    fun theOnlineShortcutSheetListsTheServedShortcutsOfInstalledAppsAndPicksOne() {
        // of the two served shortcuts only the scanner's app is in the app table
        runBlocking { insertDB(APPModel("扫码器", "com.example.scanner")) }
        // The servers must be running before the screen asks for the shortcut list. The finally
        // block stops them and removes the scanner row, so later tests do not see either.
        stubservers.StubServers.start()
        try {
            val intent = Intent(app, GestureAddActionActivity::class.java).putExtra("tag", "OnlineShortcutTest")
            val add = Robolectric.buildActivity(GestureAddActionActivity::class.java, intent).setup().get()
            pickActionType(add.binding.shortAction, "其他应用的快捷方式")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.selectOnlineShortcut)!!.performClick()
            settle()
            val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.appList)!!
            // The list fills asynchronously. The wait needs both items in the adapter and row 0
            // bound to a ViewHolder.
            settle { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(0) != null }
            // Two shortcuts are served, but only the one whose app is in the table is listed.
            assertEquals(1, list.adapter!!.itemCount)
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("扫一扫", row.findViewById<android.widget.TextView>(R.id.shortcutName)!!.text.toString())
            assertEquals("scanner://scan", row.findViewById<android.widget.TextView>(R.id.shortcutScheme)!!.text.toString())

            // Clicking the row's install button writes the shortcut's link into the touch stage.
            row.findViewById<View>(R.id.installButton)!!.performClick()
            settle()
            val link = add.binding.shortAction.actionLink.text.toString()
            // Both the shortcut URI (percent-encoded) and the package are expected as query
            // parameters.
            assertTrue(link, link.startsWith("gesture-evo://action/OTHER_SHORTCUT?") &&
                link.contains("uri=scanner%3A%2F%2Fscan") && link.contains("pkg=com.example.scanner"))
        } finally {
            stubservers.StubServers.stop()
            runBlocking { getAPPDao().findByPkg("com.example.scanner")?.let { getAPPDao().delete(it) } }
        }
    }
}
