/*
 * Room's implementation of DataBase, which Room.databaseBuilder finds by name. It creates the
 * APPModel table that APPDao_Impl's SQL reads and writes, and hands out that DAO. RoomOpenHelper
 * records IDENTITY_HASH beside the table and checks it on each open.
 */
package com.evrorio.gesture_evo.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class DataBase_Impl : DataBase() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Delegate(1) sets schema version 1. IDENTITY_HASH is passed as both the identity hash and
        // the legacy hash that RoomOpenHelper compares with the stored value.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // These columns must match the SQL in APPDao_Impl. id is AUTOINCREMENT for
                // BaseModel's autoGenerate key, and the Boolean isRemove is stored as an INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `APPModel` (`name` TEXT NOT NULL, `pinyinFK` TEXT NOT NULL, `initialsFK` TEXT NOT NULL, `pinyinDK` TEXT NOT NULL, `initialsDK` TEXT NOT NULL, `pinyinT9` TEXT NOT NULL, `initialsT9` TEXT NOT NULL, `pkgName` TEXT NOT NULL, `userId` INTEGER NOT NULL, `openCount` INTEGER NOT NULL, `lastUsageTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `state` INTEGER NOT NULL, `isRemove` INTEGER NOT NULL)")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `APPModel`")
                // Callbacks hear of the destructive migration only after the table is gone.
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker starts, so the tracker and the
                // callbacks run against this open connection.
                mDatabase = db
                internalInitInvalidationTracker(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The factory from config builds the helper with the database name, and with the
        // RoomOpenHelper that runs the create, open and migration steps above.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build()
        )
    }

    /**
     * Only APPModel is tracked; the empty maps mean there are no shadow tables and no views.
     */
    override fun createInvalidationTracker() =
        InvalidationTracker(this, HashMap(), HashMap(), "APPModel")

    override fun clearAllTables() {
        // Deleting every row is blocking work, so this check throws when it is called on the main
        // thread.
        assertNotMainThread()
        // Taking writableDatabase opens or creates the file before the transaction starts.
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `APPModel`")
            setTransactionSuccessful()
        } finally {
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the transaction back.
            endTransaction()
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
        mapOf(APPDao::class.java to APPDao_Impl.getRequiredConverters())

    /**
     * Builds a new APPDao_Impl over this database each time it is called.
     */
    override fun createAPPDao(): APPDao = APPDao_Impl(this)

    private companion object {
        const val IDENTITY_HASH = "APPModel-1"
    }
}
