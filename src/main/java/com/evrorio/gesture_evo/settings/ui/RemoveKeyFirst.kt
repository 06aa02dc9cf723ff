/*
 * Deletes one preference entry, named by a string, from the MutablePreferences it is called on,
 * treating it as an Int entry. A when over a fixed class turns the name into a typed
 * Preferences.Key, which is then passed to remove.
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
 * 从首选项中移除指定的 Int 类型键值对
 *
 * @param key 要移除的键值对的键
 */
@Suppress("UNCHECKED_CAST")
suspend fun MutablePreferences.removeKeyFirst(key: String) {
    // 值的Kotlin类类型
    val kClass: KClass<*> = Int::class
    // 根据类型将键名转换为对应的Preferences.Key对象
    val prefKey: Preferences.Key<Int> = when (kClass) {
        // Each branch casts its typed key to Preferences.Key<Int> so that every branch fits the
        // declared type of prefKey; the cast is unchecked because of type erasure, which the
        // Suppress annotation silences.
        Boolean::class -> booleanPreferencesKey(key) as Preferences.Key<Int>
        // kClass is set to Int::class above, so this branch is taken: the name "speed" becomes
        // intPreferencesKey("speed").
        Int::class -> intPreferencesKey(key) as Preferences.Key<Int>
        Long::class -> longPreferencesKey(key) as Preferences.Key<Int>
        Float::class -> floatPreferencesKey(key) as Preferences.Key<Int>
        Double::class -> doublePreferencesKey(key) as Preferences.Key<Int>
        String::class -> stringPreferencesKey(key) as Preferences.Key<Int>
        else -> throw IllegalArgumentException("Unsupported type: ${Int::class.javaObjectType.simpleName}")
    }
    // 从首选项中移除对应的键值对
    this.remove(prefKey)
}
