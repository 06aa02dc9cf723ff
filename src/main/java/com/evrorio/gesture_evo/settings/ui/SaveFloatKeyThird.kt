/*
 * Saves a value into the receiving MutablePreferences under a float-typed key. The string name
 * passes through a when over a fixed class to build the key, and set then writes the value under
 * it, replacing whatever was stored with that name.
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
 * 保存浮点类型数据的异步扩展函数
 * 此函数用于将浮点值保存到MutablePreferences中
 *
 * @param key 保存数据的键
 * @param value 要保存的浮点数值
 */
@Suppress("UNCHECKED_CAST")
suspend fun MutablePreferences.saveFloatKeyThird(key: String, value: Any) {
    // 值的Kotlin类类型
    val kClass: KClass<*> = Float::class
    // 根据类型创建对应的Preferences.Key对象
    val prefKey: Preferences.Key<Any> = when(kClass) {
        // All branches are cast to Preferences.Key<Any> so that one variable can hold the key and
        // set can accept value as Any; type erasure makes the cast unchecked.
        Boolean::class -> booleanPreferencesKey(key) as Preferences.Key<Any>
        Int::class -> intPreferencesKey(key) as Preferences.Key<Any>
        Long::class -> longPreferencesKey(key) as Preferences.Key<Any>
        // kClass holds Float::class, so this branch is the one taken: saveFloatKeyThird("size",
        // 2.0f) writes 2.0f under floatPreferencesKey("size").
        Float::class -> floatPreferencesKey(key) as Preferences.Key<Any>
        Double::class -> doublePreferencesKey(key) as Preferences.Key<Any>
        String::class -> stringPreferencesKey(key) as Preferences.Key<Any>
        else -> throw IllegalArgumentException("Unsupported type: ${Float::class.javaObjectType.simpleName}")
    }
    // 将值设置为偏好设置中的指定键
    this.set(prefKey, value)
}
