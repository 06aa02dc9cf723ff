/*
 * Pairs a tag string with a name string and converts single instances or lists to and from JSON
 * through MoshiUtils.moshi, in the same way as ActionConfig.
 */
package com.evrorio.gesture_evo.gesture.config

import com.evrorio.gesture_evo.utils.MoshiUtils
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapter
import java.io.IOException

@JsonClass(generateAdapter = true)
class ActionItemsTag {

    /**
     * Both fields default to the empty string, which is what they keep when a parsed object omits
     * them.
     */
    var tag: String = ""
    var name: String = ""

    fun toJson(format: Boolean = true): String {
        return MoshiUtils.moshi.adapter<ActionItemsTag>()
            .let { if (format) it.indent(" ") else it }
            .toJson(this)
    }

    companion object {

        @Throws(IOException::class)
        fun toModel(json: String): ActionItemsTag? {
            return if (json.isEmpty()) null
            else MoshiUtils.moshi.adapter<ActionItemsTag>()
                .fromJson(json)
        }

        fun toJsonList(list: List<ActionItemsTag>): String {
            return MoshiUtils.moshi.adapter<List<ActionItemsTag>>().toJson(list)
        }

        /**
         * As with toModel, empty input returns null; any other text is parsed as a JSON array of
         * tag objects.
         */
        fun toModelList(json: String): List<ActionItemsTag>? {
            return if (json.isEmpty()) null
            else MoshiUtils.moshi.adapter<List<ActionItemsTag>>()
                .fromJson(json)
        }
    }

}
