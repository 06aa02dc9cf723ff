/*
 * Increments an app's open count by one and writes the model through updateDB.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.updateDB

/**
 * 更新应用打开次数并写入数据库
 * @param model 应用数据模型
 */
internal suspend fun QuickStartActivity.updateOpenCount(model: APPModel) {
    model.openCount += 1L
    model.updateDB()
}
