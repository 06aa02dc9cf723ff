/*
 * Runs app-table writes on Dispatchers.IO. deleteDB only sets remove and updates the row, so the
 * row stays in the table, while clearDBAPP empties the table and then raises the id counter.
 */
@file:JvmName("DaoKt")

package com.evrorio.gesture_evo.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun insertDB(model: APPModel) {
    withContext(Dispatchers.IO) {
        model.isRemove = false
        DatabaseManager.db.appDao.insert(model)
    }
}

suspend fun updateDB(model: APPModel) {
    withContext(Dispatchers.IO) {
        model.isRemove = false
        DatabaseManager.db.appDao.update(model)
    }
}

@JvmName("updateDBExt") suspend fun APPModel.updateDB() = updateDB(this)

suspend fun deleteDB(model: APPModel) {
    withContext(Dispatchers.IO) {
        model.isRemove = true
        DatabaseManager.db.appDao.update(model)
    }
}

suspend fun clearDBAPP() {
    withContext(Dispatchers.IO) {
        DatabaseManager.db.appDao.deleteTable()
        DatabaseManager.db.appDao.resetPriKey()
    }

}
