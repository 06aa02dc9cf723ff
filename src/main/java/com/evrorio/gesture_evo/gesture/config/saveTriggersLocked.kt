/*
 * Saves a whole trigger list while holding FreeTriggerDataManager's mutex, so it cannot interleave
 * with locked removals.
 */
package com.evrorio.gesture_evo.gesture.config

import android.content.Context
import kotlinx.coroutines.sync.withLock

/**
 * 保存触发器列表
 */
suspend fun FreeTriggerDataManager.saveTriggers(context: Context, triggers: List<FreeTriggerConfig>) {
    // 线程安全：使用互斥锁保护数据修改
    FreeTriggerDataManager.mutex.withLock {
        FreeTriggerDataManager.saveTriggersInternal(context, triggers)
    }
}
