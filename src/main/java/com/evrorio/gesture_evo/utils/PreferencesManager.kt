/*
 * Provides typed read, write, observe and delete helpers over Jetpack DataStore Preferences
 * stores, plus JSON backup and restore of whole stores. Every typed helper builds its key through
 * getPreferencesKey, so a name read with a different T addresses a different typed key. Export
 * takes one snapshot and stores each value's Java simple class name and toString text. Restore
 * clears the store and rebuilds the typed keys from those names. The "all" functions cover the
 * settings, action and gesture stores in that fixed order, and the Safely variants turn thrown
 * exceptions into a Result.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrorio.gesture_evo.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.squareup.moshi.adapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.io.File

// 按用途划分的各个 DataStore
val Context.settingsStore by preferencesDataStore(name = "settings")
/**
 * searchStore and bootSettingsStore are not part of the export and restore sets below.
 */
val Context.actionStore by preferencesDataStore(name = "action")
val Context.gestureStore by preferencesDataStore(name = "gesture")
val Context.searchStore by preferencesDataStore(name = "search")
val Context.bootSettingsStore by preferencesDataStore(name = "bootSettings")

// The stores under the getter names that callers use, as functions and as extensions
@JvmName("settingsStoreOf") fun getSettingsStore(context: Context) = context.settingsStore
@JvmName("settingsStoreExt") fun Context.getSettingsStore() = settingsStore
@JvmName("gestureStoreOf") fun getGestureStore(context: Context) = context.gestureStore
@JvmName("gestureStoreExt") fun Context.getGestureStore() = gestureStore
@JvmName("actionStoreExt") fun Context.getActionStore() = actionStore
@JvmName("bootSettingsStoreOf") fun getBootSettingsStore(context: Context) = context.bootSettingsStore

/**
 * DataStore's key factories under their Java-facing names, which Kotlin callers cannot reach in
 * the library itself.
 */
object PreferencesKeys {
    fun booleanKey(name: String) = booleanPreferencesKey(name)
    fun intKey(name: String) = intPreferencesKey(name)
    fun longKey(name: String) = longPreferencesKey(name)
    fun floatKey(name: String) = floatPreferencesKey(name)
    fun doubleKey(name: String) = doublePreferencesKey(name)
    fun stringKey(name: String) = stringPreferencesKey(name)
}

// 一个保存方法
suspend inline fun <reified T : Any> DataStore<Preferences>.saveKey(key: String, value: T) {
    edit { preferences ->
        preferences[getPreferencesKey<T>(key)] = value
    }
}

// 一个读取方法
// 返回类型也会根据 T 的值而改变
suspend inline fun <reified T : Any> DataStore<Preferences>.readKey(
    key: String,
    defaultValue: T
): T {
    // first() takes a single snapshot, so later changes are not seen; a missing key yields
    // defaultValue.
    val prefs = data.first()
    return prefs[getPreferencesKey<T>(key)] ?: defaultValue
}

// 一个观察方法，返回 Flow，值不存在时发出默认值
inline fun <reified T : Any> DataStore<Preferences>.observeKey(
    key: String,
    defaultValue: T
): Flow<T> {
    // Emits again on every change to the store, not only when this key changes.
    return data.map { prefs ->
        prefs[getPreferencesKey<T>(key)] ?: defaultValue
    }
}

// 删除方法
suspend inline fun <reified T : Any> DataStore<Preferences>.removeKey(key: String) {
    edit { it.remove(getPreferencesKey<T>(key)) }
}

// 清空方法
suspend fun DataStore<Preferences>.clear() {
    edit { it.clear() }
}

/**
 * 根据类型生成对应 Key
 */
inline fun <reified T : Any> getPreferencesKey(key: String): Preferences.Key<T> {
    // Only these six types are accepted; anything else, such as a Set, throws
    // IllegalArgumentException. The unchecked cast holds because each branch builds a key of type
    // T.
    return when (T::class) {
        Boolean::class -> booleanPreferencesKey(key)
        Int::class -> intPreferencesKey(key)
        Long::class -> longPreferencesKey(key)
        Float::class -> floatPreferencesKey(key)
        Double::class -> doublePreferencesKey(key)
        String::class -> stringPreferencesKey(key)
        else -> throw IllegalArgumentException("Unsupported type: ${T::class.java.simpleName}")
    } as Preferences.Key<T>
}

// 导出整个 DataStore 到 JSON 文件
suspend fun DataStore<Preferences>.exportToFile(file: File, format: Boolean = false) {
    val prefs = data.first()
    // Values are boxed, so an Int is recorded as "Integer", which is the name restoreFromFile
    // matches.
    val entries = prefs.asMap().map { (key, value) ->
        PreferenceEntry(
            key = key.name,
            type = value::class.java.simpleName,
            value = value.toString()
        )
    }
    val backup = PreferencesBackup(entries)

    val json = if (format) {
        // Pretty output uses a one-space indent; both branches produce the same data.
        MoshiUtils.moshi.adapter<PreferencesBackup>().indent(" ").run {
            this.toJson(backup)
        }
    } else {
        MoshiUtils.moshi.adapter<PreferencesBackup>().run {
            this.toJson(backup)
        }
    }
    // Replaces any existing file content.
    file.writeText(json)
}

// 从 JSON 文件还原，会先清空原有数据
suspend fun DataStore<Preferences>.restoreFromFile(file: File) {
    // A missing file, empty text or a null parse result all leave the store unchanged.
    if (!file.exists()) return
    val json = file.readText()
    if (json.isEmpty()) return
    val adapter = MoshiUtils.moshi.adapter<PreferencesBackup>()
    val backup = adapter.fromJson(json) ?: return

    // clear() and the re-inserts run in one edit, so if a conversion such as toInt throws, the
    // edit fails and the store keeps its old data.
    edit { prefs ->
        prefs.clear()
        for (entry in backup.entries) {
            // Example: type "Integer" with value "3" stores 3 under an int key; entries with any
            // other type name are skipped.
            when (entry.type) {
                "String" -> prefs[stringPreferencesKey(entry.key)] = entry.value
                "Integer" -> prefs[intPreferencesKey(entry.key)] = entry.value.toInt()
                "Long" -> prefs[longPreferencesKey(entry.key)] = entry.value.toLong()
                "Float" -> prefs[floatPreferencesKey(entry.key)] = entry.value.toFloat()
                "Boolean" -> prefs[booleanPreferencesKey(entry.key)] = entry.value.toBoolean()
                "Double" -> prefs[doublePreferencesKey(entry.key)] = entry.value.toDouble()
            }
        }
    }
}

// 导出所有DataStore
suspend fun Context.exportAllDataStores(backupDir: File, format: Boolean = false) {
    // Creates missing parent folders; existing JSON files are overwritten.
    backupDir.mkdirs()
    settingsStore.exportToFile(File(backupDir, "settings.json"), format)
    actionStore.exportToFile(File(backupDir, "action.json"), format)
    gestureStore.exportToFile(File(backupDir, "gesture.json"), format)
}

// 还原所有store
suspend fun Context.restoreAllDataStores(backupDir: File) {
    // Runs in order, so if one store fails, the stores already restored stay restored and the
    // later ones are not touched.
    settingsStore.restoreFromFile(File(backupDir, "settings.json"))
    actionStore.restoreFromFile(File(backupDir, "action.json"))
    gestureStore.restoreFromFile(File(backupDir, "gesture.json"))
}

// 安全的导出所有DataStore（捕获过程中的异常）
suspend fun Context.exportAllDataStoresSafely(
    backupDir: File, format: Boolean = false
): Result<Unit> = try {
    exportAllDataStores(backupDir, format)
    Result.success(Unit)
} catch (e: Exception) {
    Result.failure(e)
}

/**
 * Same wrapping as the export: any Exception comes back as Result.failure instead of being thrown.
 */
suspend fun Context.restoreAllDataStoresSafely(backupDir: File): Result<Unit> = try {
    restoreAllDataStores(backupDir)
    Result.success(Unit)
} catch (e: Exception) {
    Result.failure(e)
}
