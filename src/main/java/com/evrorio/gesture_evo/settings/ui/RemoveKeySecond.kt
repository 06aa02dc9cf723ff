/*
 * Removes a named entry from the receiving MutablePreferences as an Int preference. The name is
 * first wrapped in a Preferences.Key chosen by a when over a fixed class, and that key is then
 * handed to remove.
 */
package com.evrorio.gesture_evo.settings.ui

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.reflect.KClass

/**
 * 从指定的可变首选项中移除 Int 类型的键
 * 先根据值类型创建对应的Preferences.Key，再使用该键来移除首选项。
 *
 * @param key 需要移除的首选项的键名
 */
@Suppress("UNCHECKED_CAST")
suspend fun MutablePreferences.removeKeySecond(key: String) {
    // 值的Kotlin类类型
    val kClass: KClass<*> = Int::class
    // 根据类型创建对应的键，并移除首选项
    val prefKey: Preferences.Key<Int> = when (kClass) {
        Boolean::class -> booleanPreferencesKey(key) as Preferences.Key<Int>
        // With kClass fixed to Int::class, this is the branch that runs, so "count" becomes
        // intPreferencesKey("count") and the cast keeps its real type.
        Int::class -> intPreferencesKey(key) as Preferences.Key<Int>
        Long::class -> longPreferencesKey(key) as Preferences.Key<Int>
        Float::class -> floatPreferencesKey(key) as Preferences.Key<Int>
        Double::class -> doublePreferencesKey(key) as Preferences.Key<Int>
        String::class -> stringPreferencesKey(key) as Preferences.Key<Int>
        else -> throw IllegalArgumentException("Unsupported type: ${Int::class.javaObjectType.simpleName}")
    }
    // remove drops the entry under prefKey; if no such entry exists, the preferences are left as
    // they were.
    this.remove(prefKey)
}
