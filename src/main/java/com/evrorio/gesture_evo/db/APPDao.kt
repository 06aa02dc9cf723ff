/*
 * Room queries over the app table for listing, counting, searching and clearing app rows. Most
 * queries come in pairs: one over every row, and one that keeps rows whose state equals the given
 * value and whose visibility shares no bit with excludeState. Each search query matches a
 * substring in one of the six search-key columns that APPModel derives from its name, so each
 * input style has its own column.
 */
package com.evrorio.gesture_evo.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface APPDao {
    @Query("SELECT * FROM app")
    suspend fun getAll(): List<APPModel>

    /**
     * The mask drops any row that shares a bit with excludeState: with excludeState 0x20, a row
     * whose visibility is 0x21 is left out and one with 0x01 is kept. The default of 0 keeps every
     * row of that state.
     */
    @Query("SELECT * FROM app WHERE state = :state AND visibility & :excludeState = 0")
    suspend fun getAll(state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE state != :state")
    suspend fun getAllNotInclude(state: Int): List<APPModel>

    @Query("SELECT COUNT(*) FROM app")
    suspend fun total(): Long

    @Query("SELECT COUNT(*) FROM app WHERE state = :state AND visibility & :excludeState = 0")
    suspend fun total(state: Int, excludeState: Int = 0): Long

    /**
     * Returns null when no row has this pkg.
     */
    @Query("SELECT * FROM app WHERE pkg = :pkg")
    suspend fun findByPkg(pkg: String): APPModel?

    @Query("SELECT * FROM app WHERE id = :id")
    suspend fun findById(id: Int): APPModel?

    @Query("SELECT * FROM app WHERE name LIKE '%' || :name || '%'")
    suspend fun findByName(name: String): List<APPModel>

    /**
     * The input is wrapped in % on both sides, so it matches anywhere in name. An empty string
     * matches every non-null name, and a % or _ in the input acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM app WHERE name LIKE '%' || :name || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByName(name: String, state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE pinyinFK LIKE '%' || :pinyin || '%'")
    suspend fun findByPinYinFK(pinyin: String): List<APPModel>

    @Query("SELECT * FROM app WHERE pinyinFK LIKE '%' || :pinyin || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByPinYinFK(pinyin: String, state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE initialsFK LIKE '%' || :initials || '%'")
    suspend fun findByInitialsFK(initials: String): List<APPModel>

    @Query("SELECT * FROM app WHERE initialsFK LIKE '%' || :initials || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByInitialsFK(initials: String, state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE pinyinDK LIKE '%' || :pinyin || '%'")
    suspend fun findByPinYinDK(pinyin: String): List<APPModel>

    @Query("SELECT * FROM app WHERE pinyinDK LIKE '%' || :pinyin || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByPinYinDK(pinyin: String, state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE initialsDK LIKE '%' || :initials || '%'")
    suspend fun findByInitialsDK(initials: String): List<APPModel>

    @Query("SELECT * FROM app WHERE initialsDK LIKE '%' || :initials || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByInitialsDK(initials: String, state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE pinyinT9 LIKE '%' || :pinyin || '%'")
    suspend fun findByPinYinT9(pinyin: String): List<APPModel>

    @Query("SELECT * FROM app WHERE pinyinT9 LIKE '%' || :pinyin || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByPinYinT9(pinyin: String, state: Int, excludeState: Int = 0): List<APPModel>

    @Query("SELECT * FROM app WHERE initialsT9 LIKE '%' || :initials || '%'")
    suspend fun findByInitialsT9(initials: String): List<APPModel>

    @Query("SELECT * FROM app WHERE initialsT9 LIKE '%' || :initials || '%' AND state = :state AND visibility & :excludeState = 0")
    suspend fun findByInitialsT9(initials: String, state: Int, excludeState: Int = 0): List<APPModel>

    /**
     * Puts the newest lastUsageTime first and returns at most limit rows; in SQLite a negative
     * limit means no limit.
     */
    @Query("SELECT * FROM app WHERE state = :state AND visibility & :excludeState = 0 ORDER BY lastUsageTime DESC Limit :limit")
    suspend fun oderByLastUsageTime(state: Int, excludeState: Int = 0, limit: Int): List<APPModel>

    @Query("DELETE FROM app")
    suspend fun deleteTable()

    /**
     * Raises the app table's AUTOINCREMENT counter to 10000 when it is lower, so the next
     * generated id is above 10000. If sqlite_sequence has no app row, nothing changes.
     */
    @Query("UPDATE sqlite_sequence SET seq = 10000 WHERE name = 'app' and seq < 10000")
    suspend fun resetPriKey()

    /**
     * A row that clashes on its primary key or on a unique index is deleted, and the new row is
     * written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg models: APPModel)


    @Update
    suspend fun update(model: APPModel)

    @Delete
    suspend fun delete(model: APPModel)

    @Query("DELETE FROM app")
    suspend fun deleteAll()

}
