/*
 * Checks that exportAllDataStoresSafely and restoreAllDataStoresSafely carry each value type
 * through a backup folder, and that a restore replaces a store instead of merging into it. The
 * second test feeds restoreFromFile an entry that can't be read as its declared type and checks
 * that the store keeps its old contents.
 */
package com.evrorio.gesture_evo.utils

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.EvoApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreferencesManagerTest {
    private val app = ApplicationProvider.getApplicationContext<EvoApplication>()

    @Test
    fun exportThenRestoreBringsBackEveryTypedValue() = runBlocking {
        app.settingsStore.saveKey("key_hide_task", false)
        app.settingsStore.saveKey("freeform_code", 5)
        // The value is beyond Int range, so the restore must keep it a Long and not narrow it.
        app.settingsStore.saveKey("lastUsed", 1234567890123L)
        app.settingsStore.saveKey("scale", 0.5f)
        app.settingsStore.saveKey("ratio", 0.25)
        app.settingsStore.saveKey("key_icon_pack", "a.b")
        app.gestureStore.saveKey("trigger", "[1,2]")
        val dir = File(app.cacheDir, "backup")
        assertEquals(true, app.exportAllDataStoresSafely(dir, format = true).isSuccess)

        // These changes come after the export: freeform_code must return to 5, and the cleared
        // gesture store must get its trigger back.
        app.settingsStore.saveKey("freeform_code", 9)
        app.settingsStore.saveKey("added_later", true)
        app.gestureStore.clear()
        assertEquals(true, app.restoreAllDataStoresSafely(dir).isSuccess)

        assertEquals(false, app.settingsStore.readKey("key_hide_task", true))
        assertEquals(5, app.settingsStore.readKey("freeform_code", 0))
        assertEquals(1234567890123L, app.settingsStore.readKey("lastUsed", 0L))
        assertEquals(0.5f, app.settingsStore.readKey("scale", 0f))
        // A delta of 0.0 demands the exact double back.
        assertEquals(0.25, app.settingsStore.readKey("ratio", 0.0), 0.0)
        assertEquals("a.b", app.settingsStore.readKey("key_icon_pack", ""))
        assertEquals("[1,2]", app.gestureStore.readKey("trigger", ""))
        // the restore replaces the store, so a key written after the export is gone
        assertNull(app.settingsStore.data.first()[getPreferencesKey<Boolean>("added_later")])
    }

    @Test
    fun restoreWithBadValueKeepsTheOldStore() = runBlocking {
        val file = File(app.cacheDir, "bad.json")
        // The first entry is valid and the second gives "one" as an Integer, so a restore that
        // applied entries one by one would leave the store changed.
        file.writeText("""{"entries":[{"key":"a","type":"String","value":"x"},{"key":"n","type":"Integer","value":"one"}]}""")
        app.actionStore.edit { it[PreferencesKeys.stringKey("kept")] = "yes" }
        assertEquals(true, runCatching { app.actionStore.restoreFromFile(file) }.isFailure)
        assertEquals("yes", app.actionStore.readKey("kept", ""))
    }
}
