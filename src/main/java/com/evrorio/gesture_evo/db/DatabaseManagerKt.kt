/*
 * Shortcut to the DAO; the first access builds the database.
 */
@file:JvmName("DatabaseManagerKt")

package com.evrorio.gesture_evo.db

fun getAPPDao(): APPDao = DatabaseManager.db.appDao
