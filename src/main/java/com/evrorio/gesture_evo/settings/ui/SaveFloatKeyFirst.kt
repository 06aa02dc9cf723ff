/*
 * Writes a value into the receiving MutablePreferences under a float-typed key. A when over a
 * fixed class builds the key from the string name, and set then stores the value under it,
 * replacing any earlier value with that name.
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
 * 保存浮点类型键值对的扩展函数
 *
 * @param key 键
 * @param value 浮点类型值
 * @throws IllegalArgumentException 如果类型不受支持
 */
@Suppress("UNCHECKED_CAST")
suspend fun MutablePreferences.saveFloatKeyFirst(key: String, value: Any) {
    // 值的Kotlin类类型
    val kClass: KClass<*> = Float::class
    // 根据类型创建对应的Preferences键
    val prefKey: Preferences.Key<Any> = when (kClass) {
        // Every branch is cast to Preferences.Key<Any> so that set accepts the untyped value
        // parameter; the cast is unchecked, so the compiler does not check that value matches the
        // key's type.
        Boolean::class -> booleanPreferencesKey(key) as Preferences.Key<Any>
        Int::class -> intPreferencesKey(key) as Preferences.Key<Any>
        Long::class -> longPreferencesKey(key) as Preferences.Key<Any>
        // kClass is Float::class, so this branch runs: saveFloatKeyFirst("scale", 1.5f) stores
        // 1.5f under floatPreferencesKey("scale").
        Float::class -> floatPreferencesKey(key) as Preferences.Key<Any>
        Double::class -> doublePreferencesKey(key) as Preferences.Key<Any>
        String::class -> stringPreferencesKey(key) as Preferences.Key<Any>
        else -> throw IllegalArgumentException("Unsupported type: ${Float::class.javaObjectType.simpleName}")
    }
    // 设置键值对
    this.set(prefKey, value)
}
