/*
 * Type converters for the database. Every APPModel column is a primitive SQLite type, so there are
 * none; APPDao_Impl.getRequiredConverters reports the same.
 */
package com.evrorio.gesture_evo.db

class Converters
