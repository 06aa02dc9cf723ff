/*
 * Checks the trigger store: reading an empty store yields one default trigger whose actions come
 * from the action store, and removing by tag reports whether a tag matched and refills an emptied
 * list with the default. invalidateCache between steps makes the next read go to storage instead
 * of a kept copy.
 */
package com.evrorio.gesture_evo.gesture.config

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.evrorio.gesture_evo.utils.gestureStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FreeTriggerDataManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun readingAnEmptyStoreSavesTheDefaultTriggerWithItsStoredActions() = runBlocking {
        // Store and cache are both cleared, so the read must create the default.
        app.gestureStore.edit { it.clear() }
        FreeTriggerDataManager.invalidateCache()
        val first = FreeTriggerDataManager.readTriggers(app).single()
        GestureActionDataManager.saveActionItemList(app, first.tag, arrayListOf(GestureActionItem().apply {
            tag = "trigger_SWIPE_UP_TD_action"
            firstStageLink = "gesture-evo://action/OTHER_LINK?uri=https://example.org"
        }))
        FreeTriggerDataManager.invalidateCache()

        val again = FreeTriggerDataManager.readTriggers(app).single()
        assertEquals(first.tag, again.tag)
        // The action saved after the first read is found on the trigger read afterwards, with the
        // action type its link names.
        assertEquals(GestureActionType.OTHER_LINK, again.getGestureAction("trigger_SWIPE_UP_TD_action")?.firstStageAction)
    }

    @Test
    fun removeTriggerMatchesTheTagAndNeverLeavesTheListEmpty() = runBlocking {
        val a = FreeTriggerConfig().apply { tag = "a" }
        val b = FreeTriggerConfig().apply { tag = "b" }
        FreeTriggerDataManager.saveTriggers(app, listOf(a, b))

        assertEquals(true, FreeTriggerDataManager.removeTrigger(app, "a"))
        // A second removal of the same tag finds nothing and returns false.
        assertEquals(false, FreeTriggerDataManager.removeTrigger(app, "a"))
        FreeTriggerDataManager.invalidateCache()
        assertEquals(listOf("b"), FreeTriggerDataManager.readTriggers(app).map { it.tag })

        // Removing the last trigger leaves a default one in its place, recognised by its default
        // name.
        FreeTriggerDataManager.removeTrigger(app, "b")
        val left = FreeTriggerDataManager.readTriggers(app).single()
        assertEquals("默认触发器", left.name)
    }
}
