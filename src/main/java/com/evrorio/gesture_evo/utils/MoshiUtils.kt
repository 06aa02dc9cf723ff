/*
 * Wraps one shared Moshi instance with no custom adapters. Reified type parameters let callers get
 * adapters, serialise values to JSON and parse JSON back into models.
 */
package com.evrorio.gesture_evo.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter

object MoshiUtils {
    val moshi: Moshi = Moshi.Builder()
        .build()

    /**
     * clz only fixes T; the adapter comes from the reified type.
     */
    inline fun <reified T : Any> getJsonAdapter(clz: T): JsonAdapter<T> {
        return moshi.adapter()
    }

    inline fun <reified T : Any> toJson(clz: T, format: Boolean = false): String {
        if (format) {
            // Formatted output is indented with one space per level.
            return moshi.adapter<T>().indent(" ").toJson(clz)
        } else {
            return moshi.adapter<T>().toJson(clz)
        }
    }

    inline fun <reified T> toModel(json: String, format: Boolean = false): T? {
        // Empty input returns null without parsing; here format switches on lenient parsing.
        if (json.isEmpty()) {
            return null;
        } else {
            if (format) {
                return moshi.adapter<T>().lenient().fromJson(json)
            } else {
                return moshi.adapter<T>().fromJson(json)
            }
        }
    }
}
