/*
 * Builds the single Room database file from the application context the first time db is used.
 */
package com.evrorio.gesture_evo.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evrorio.gesture_evo.EvoApplication

object DatabaseManager {
    private const val DB_NAME = "GestureEvoRoom.db"

    val db: DataBase by lazy {
        Room.databaseBuilder(
            EvoApplication.application.applicationContext,
            DataBase::class.java,
                DB_NAME
            )
            .addCallback(CreatedCallBack)
            .fallbackToDestructiveMigration().build()
    }

    private object CreatedCallBack : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {

        }
    }
}
