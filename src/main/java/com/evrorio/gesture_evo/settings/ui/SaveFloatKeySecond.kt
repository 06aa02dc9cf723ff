/*
 * Stores a value in the receiving MutablePreferences under a float key built from a string name.
 * The key type is chosen by a when over a fixed class, then set writes the value, overwriting any
 * existing entry with the same name.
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
 * 保存浮点数到可变首选项的键值对
 *
 * @param key 键值对中的键，用于标识值
 * @param value 要保存的浮点数值
 */
@Suppress("UNCHECKED_CAST")
suspend fun MutablePreferences.saveFloatKeySecond(key: String, value: Any) {
    // 值的Kotlin类类型
    val kClass: KClass<*> = Float::class
    // 根据类型创建对应的预设键
    val prefKey: Preferences.Key<Any> = when(kClass) {
        // Casting each branch to Preferences.Key<Any> lets a value of type Any be passed to set;
        // because the cast is unchecked, making the value a Float is left to the caller.
        Boolean::class -> booleanPreferencesKey(key) as Preferences.Key<Any>
        Int::class -> intPreferencesKey(key) as Preferences.Key<Any>
        Long::class -> longPreferencesKey(key) as Preferences.Key<Any>
        // Since kClass is Float::class, this branch is chosen: the name "alpha" becomes
        // floatPreferencesKey("alpha").
        Float::class -> floatPreferencesKey(key) as Preferences.Key<Any>
        Double::class -> doublePreferencesKey(key) as Preferences.Key<Any>
        String::class -> stringPreferencesKey(key) as Preferences.Key<Any>
        else -> throw IllegalArgumentException("Unsupported type: ${Float::class.javaObjectType.simpleName}")
    }
    // 将值保存到首选项中
    this.set(prefKey, value)
}
