/*
 * Tests the backup and restore screen using two installed packages whose app rows carry list
 * flags. The @Before step installs com.a and com.b, builds their rows, and sets two flags on each.
 * states reads the flags back through a mask so tests compare only list membership. The tests
 * cover the locked controls without the professional edition, keeping flags through a rebuild, a
 * backup zip and its restore, and the WebDAV dialog against a local test server.
 */
package com.evrorio.gesture_evo.settings

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.clearDBAPP
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.updateDB
import com.evrorio.gesture_evo.settings.ui.showWebDAVConfigDialog
import com.evrorio.gesture_evo.utils.WebDavTestServer
import com.evrorio.gesture_evo.utils.app.saveAPPtoDB
import com.evrorio.gesture_evo.utils.readKey
import com.evrorio.gesture_evo.utils.saveKey
import com.evrorio.gesture_evo.utils.settingsStore
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DataBackActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private fun open() = Robolectric.buildActivity(DataBackActivity::class.java).setup().get()

    /**
     * Polls up to 100 times, idling the main looper before each check and sleeping 50 ms between
     * checks, about five seconds, before failing.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Sends a real down/up pair at (5, 5), 50 ms apart, so the tap goes through the view's touch
     * handling instead of performClick. A disabled view does not click on it.
     */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * 0x1E0 is 32 + 64 + 128 + 256, so only the four flags set below survive, keyed by package
     * name.
     */
    private fun states() = runBlocking { getAPPDao().getAll().associate { it.pkgName to (it.state and 0x1E0) } }

    // com.a is on the gesture and notification-listener lists, com.b on the recent and notification-icon lists
    @Before
    fun appsOnTwoListsEach() = runBlocking {
        listOf("com.a", "com.b").forEach { pkg ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        }
        // Rows are built from the installed packages before any flags are added.
        saveAPPtoDB(app)
        getAPPDao().getAll().forEach {
            when (it.pkgName) {
                "com.a" -> it.state = it.state or 32 or 128
                "com.b" -> it.state = it.state or 64 or 256
            }
            updateDB(it)
        }
    }

    // the table is one database for the whole run; later test classes expect it empty
    @After
    fun emptyTable() = runBlocking { clearDBAPP() }

    @Test
    fun withoutProfessionalEditionEveryBackupAndRestoreControlIsRefused() {
        val activity = open()
        with(activity.binding) {
            listOf(backupButton, restoreButton, configWebdavButton, backupToWebdavButton, restoreFromWebdavButton).forEach {
                tap(it)
                assertFalse(it.isEnabled)
            }
            assertEquals(View.VISIBLE, proCard.visibility)
        }
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rebuildKeepsEveryListFlag() {
        val before = states()
        val activity = open()
        tap(activity.binding.rebuildDBButton)
        waitFor { ShadowToast.getTextOfLatestToast() == "重建完成" }
        // The mask finds exactly the seeded flags and no other nonzero entries. The rebuild must
        // leave the same map.
        assertEquals(mapOf("com.a" to 32 + 128, "com.b" to 64 + 256), before.filterValues { it != 0 })
        assertEquals(before, states())
    }

    @Test
    fun backupZipHoldsStoresIconsAndListsAndRestoreBringsThemBack() = runBlocking {
        app.settingsStore.saveKey("key_icon_pack", "a.b")
        File(app.filesDir, "icon").apply { mkdirs() }.resolve("saveIcon-1").writeText("png")
        val activity = open()

        val backup = File(app.filesDir, "backup.zip")
        // The first element of the returned pair is the zip file. It is copied out so it can be
        // opened later.
        activity.createBackup { }.first.copyTo(backup)
        ZipFile(backup).use { zip ->
            val names = zip.entries().toList().map { it.name }.toSet()
            assertTrue(names.containsAll(listOf("settings/settings.json", "settings/action.json", "settings/gesture.json", "icons/saveIcon-1")))
            fun text(name: String) = zip.getInputStream(zip.getEntry(name)).reader().readText()
            // Each per-list file holds the package that carries that flag.
            assertEquals("com.a", text("db_states/gesture_black.txt"))
            assertEquals("com.a", text("db_states/notification_listener_white.txt"))
            assertEquals("com.b", text("db_states/recent_black.txt"))
            assertEquals("com.b", text("db_states/notification_icon_black.txt"))
            assertTrue(text("settings/settings.json").contains("key_icon_pack"))
        }

        // Clears the setting, the icons and the flags so the restore has something to bring back.
        app.settingsStore.saveKey("key_icon_pack", "")
        File(app.filesDir, "icon").deleteRecursively()
        // An and with the inverted mask clears the four list flags and leaves the other bits.
        getAPPDao().getAll().forEach { it.state = it.state and 0x1E0.inv(); updateDB(it) }

        // The restore unpacks into a cache directory, then writes the settings, icons and flags
        // back.
        activity.restoreFromBackup(backup, File(app.cacheDir, "restore")) { }
        assertEquals("a.b", app.settingsStore.readKey("key_icon_pack", ""))
        assertEquals("png", File(app.filesDir, "icon/saveIcon-1").readText())
        assertEquals(32 + 128, states()["com.a"])
        assertEquals(64 + 256, states()["com.b"])
    }

    @Test
    fun webDavDialogTestsAndSavesCredentials() {
        WebDavTestServer("evo", "secret").use { server ->
            val activity = open()
            // A wrong password is stored first, so the dialog loads it and the connection test
            // fails with 401.
            runBlocking { WebDAVSettings.saveCredentials(activity, server.url, "evo", "wrong") }
            var done = false
            showWebDAVConfigDialog(activity, activity.lifecycleScope) { done = true }
            val dialog = ShadowDialog.getLatestDialog()
            fun <T : View> find(id: Int) = dialog.findViewById<T>(id)!!
            val url = find<EditText>(R.id.serverUrlEditText)
            val password = find<EditText>(R.id.passwordEditText)
            // Waits until the dialog has filled its fields from storage before pressing the test
            // button.
            waitFor { url.text.toString() == server.url && password.text.toString() == "wrong" }
            find<View>(R.id.testButton).performClick()
            waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("连接") == true }
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("连接失败 (Error contacting"))
            assertTrue(ShadowToast.getTextOfLatestToast().contains("401"))

            password.setText("secret")
            find<View>(R.id.saveButton).performClick()
            // Save reports through the callback that sets done. The stored values must then match
            // the edited fields.
            waitFor { done }
            runBlocking {
                assertEquals(server.url, WebDAVSettings.getServerUrl(activity))
                assertEquals("evo", WebDAVSettings.getUsername(activity))
                assertEquals("secret", WebDAVSettings.getPassword(activity))
            }
        }
    }
}
