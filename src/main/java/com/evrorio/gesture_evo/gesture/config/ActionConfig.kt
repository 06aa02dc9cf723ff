/*
 * Holds the size and offset settings for one action layout, identified by tag, and converts single
 * instances or lists to and from JSON through the shared MoshiUtils.moshi instance.
 */
package com.evrorio.gesture_evo.gesture.config

import com.evrorio.gesture_evo.utils.MoshiUtils
import com.evrorio.gesture_evo.utils.getDp2px
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapter
import java.io.IOException

@JsonClass(generateAdapter = true)
class ActionConfig {

    var tag: String = DEFAULT_TAG
    /**
     * Each Float default is the dp figure passed through getDp2px, so a fresh instance, and any
     * field missing from parsed JSON, starts from these values.
     */
    var itemDiameter: Float = getDp2px(55f)
    var initRadius: Float = getDp2px(130f)
    var itemWarpOffset: Float = getDp2px(10f)
    var iconPadding: Float = getDp2px(10f)
    var iconCornerRadius: Float = getDp2px(25f)
    var actionOffsetX: Float = getDp2px(30f)
    var actionOffsetY: Float = getDp2px(30f)
    var subActionFollowConfig: Boolean = true

    /**
     * With format true the adapter is wrapped to indent nested lines by one space; false gives
     * compact single-line JSON.
     */
    fun toJson(format: Boolean = true): String {
        return MoshiUtils.moshi.adapter<ActionConfig>()
            .let { if (format) it.indent(" ") else it }
            .toJson(this)
    }

    companion object {

        const val DEFAULT_TAG = "TriggerFloatingFixed"  // 默认配置标签

        /**
         * An empty string yields null without touching Moshi; malformed non-empty text makes
         * fromJson throw instead.
         */
        fun toModel(json: String): ActionConfig? {
            return if (json.isEmpty()) null
            else MoshiUtils.moshi.adapter<ActionConfig>()
                .fromJson(json)
        }

        fun toJsonList(list: List<ActionConfig>): String {
            return MoshiUtils.moshi.adapter<List<ActionConfig>>().toJson(list)
        }

        @Throws(IOException::class)
        fun toModelList(json: String): List<ActionConfig?>? {
            return if (json.isEmpty()) null
            else MoshiUtils.moshi.adapter<List<ActionConfig>>()
                .fromJson(json)
        }
    }

}
