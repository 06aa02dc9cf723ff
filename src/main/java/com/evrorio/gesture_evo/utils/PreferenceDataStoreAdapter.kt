/*
 * Lets a preference screen keep its values in a DataStore: reads take the store's current
 * snapshot, and writes are edits launched in the given scope.
 */
package com.evrorio.gesture_evo.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.preference.PreferenceDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Gets and puts go to the same store, one key per name with the type of the method used.
 */
class PreferenceDataStoreAdapter(
    private val store: DataStore<Preferences>,
    private val scope: CoroutineScope
) : PreferenceDataStore() {
    /**
     * Blocks the calling thread until the store gives its current snapshot; a key that is absent
     * gives null, so the getters return their default.
     */
    private fun <T : Any> read(key: Preferences.Key<T>): T? = runBlocking { store.data.first()[key] }

    /**
     * Returns at once while the edit runs later in scope, so a get right after a put may still see
     * the old value. A null value removes the key, so later reads fall back to the default.
     */
    private fun <T : Any> write(key: Preferences.Key<T>, value: T?) {
        scope.launch { store.edit { if (value == null) it.remove(key) else it[key] = value } }
    }

    override fun getString(key: String, defValue: String?) = read(stringPreferencesKey(key)) ?: defValue
    override fun putString(key: String, value: String?) = write(stringPreferencesKey(key), value)
    override fun getBoolean(key: String, defValue: Boolean) = read(booleanPreferencesKey(key)) ?: defValue
    /**
     * The primitive puts can never pass null, so they always set the key.
     */
    override fun putBoolean(key: String, value: Boolean) = write(booleanPreferencesKey(key), value)
    override fun getInt(key: String, defValue: Int) = read(intPreferencesKey(key)) ?: defValue
    override fun putInt(key: String, value: Int) = write(intPreferencesKey(key), value)
    override fun getLong(key: String, defValue: Long) = read(longPreferencesKey(key)) ?: defValue
    override fun putLong(key: String, value: Long) = write(longPreferencesKey(key), value)
    override fun getFloat(key: String, defValue: Float) = read(floatPreferencesKey(key)) ?: defValue
    override fun putFloat(key: String, value: Float) = write(floatPreferencesKey(key), value)
}
