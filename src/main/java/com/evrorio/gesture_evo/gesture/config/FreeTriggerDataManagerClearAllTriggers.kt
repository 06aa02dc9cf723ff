/*
 * Replaces the whole trigger list with one new default trigger, holding the manager's mutex on the
 * IO dispatcher so it cannot interleave with other edits.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Clear all triggers and reset to default trigger
 */
suspend fun FreeTriggerDataManager.clearAllTriggers(context: Context) {
    withContext<Unit>(Dispatchers.IO) {
        mutex.withLock {
            val defaultTrigger = createDefaultTrigger()
            saveTriggersInternal(context, listOf(defaultTrigger))
        }
    }
}
