/*
 * A Room database holding only the app table, at version 1. appDao builds its DAO through
 * createAPPDao once, on first access.
 */
package com.evrorio.gesture_evo.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@TypeConverters(Converters::class)
@Database(entities = [APPModel::class], version = 1, exportSchema = false)
abstract class DataBase : RoomDatabase() {
    val appDao: APPDao by lazy {
        createAPPDao()
    }

    abstract fun createAPPDao(): APPDao
}
