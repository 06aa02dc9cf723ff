/*
 * Holds one gesture action with up to two stage links, serialised with Moshi. Setting a link
 * parses it once into a Uri, an action type and a "pkg" value, which are kept in @Transient fields
 * that the setter alone can change. addParam rewrites a link through those cached Uris, and the
 * companion converts single items and lists to and from JSON.
 */
package com.evrorio.gesture_evo.gesture.config

import android.net.Uri
import com.evrorio.gesture_evo.utils.MoshiUtils
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapter

@JsonClass(generateAdapter = true)
class GestureActionItem {
    var name: String? = null
    var icon: String? = null
    var iconType: IconType = IconType.OTHER
    var subActionListTag: String? = null
    /**
     * Each new instance gets a fresh tag from buildTag.
     */
    var tag: String = GestureActionDataManager.buildTag()

    // 缓存解析后的数据
    @Transient
    var firstStageAction: GestureActionType = GestureActionType.NONE
        private set

    @Transient
    var secondStageAction: GestureActionType = GestureActionType.NONE
        private set

    @Transient
    var firstStagePkg: String? = null
        private set

    @Transient
    var secondStagePkg: String? = null
        private set

    var firstStageLink: String? = null
        set(value) {
            field = value
            if (value != null) {
                firstStageUri = Uri.parse(value)
                firstStageAction = GestureActionType.valueOfSafe(
                    firstStageUri?.path?.replace("/", "") ?: ""
                )
                firstStagePkg = firstStageUri?.getQueryParameter("pkg")
            } else {
                firstStageUri = null
                firstStageAction = GestureActionType.NONE
                firstStagePkg = null
            }
        }

    var secondStageLink: String? = null
        set(value) {
            field = value
            if (value != null) {
                secondStageUri = Uri.parse(value)
                secondStageAction = GestureActionType.valueOfSafe(
                    secondStageUri?.path?.replace("/", "") ?: ""
                )
                secondStagePkg = secondStageUri?.getQueryParameter("pkg")
            } else {
                secondStageUri = null
                secondStageAction = GestureActionType.NONE
                secondStagePkg = null
            }
        }

    // 缓存解析后的 Uri 对象
    @Transient
    var firstStageUri: Uri? = null
        private set

    @Transient
    var secondStageUri: Uri? = null
        private set

    /**
     * Returns false when the stage has no Uri or the parameter is absent.
     */
    fun getFirstStageParam(param: String): Boolean {
        return firstStageUri?.getBooleanQueryParameter(param, false) ?: false
    }

    fun getSecondStageParam(param: String): Boolean {
        return secondStageUri?.getBooleanQueryParameter(param, false) ?: false
    }

    /**
     * 添加或更新URI参数
     */
    fun addParam(param: String, value: String, isFirstStage: Boolean = true) {
        // Does nothing when the chosen stage has no parsed Uri.
        val uri = if (isFirstStage) firstStageUri else secondStageUri
        if (uri != null) {
            try {
                // 1. 创建一个新的构建器，继承当前URI的所有基本信息
                val builder = uri.buildUpon()
                // Clearing the query and re-adding every other key replaces the parameter rather
                // than duplicating it, and moves it to the end. For example, "?a=1&b=2" with a=3
                // becomes "?b=2&a=3". Keys that repeat keep only their first value.
                builder.clearQuery()
                // 2. 从原始URI中重新添加除 param 外的所有查询参数
                uri.queryParameterNames
                    .filter { it != param }
                    .forEach { key ->
                        builder.appendQueryParameter(
                            key,
                            uri.getQueryParameter(key)
                        )
                    }
                val newUri = builder
                    .appendQueryParameter(param, value)
                    .build()

                val link = newUri.toString()
                if (isFirstStage) {
                    // Assigning through the setter re-parses the new link, so the Uri, action and
                    // pkg stay in step with it.
                    firstStageLink = link
                } else {
                    secondStageLink = link
                }
            } catch (e: Exception) {
                // On failure the link stays as it was.
                e.printStackTrace()
            }
        }
    }

    fun haveSecondStage(): Boolean {
        // A second stage counts only when its link is non-empty and it parsed to an action other
        // than NONE.
        return !secondStageLink.isNullOrEmpty() && secondStageAction != GestureActionType.NONE
    }

    fun toJson(format: Boolean = true): String {
        // Formatted output indents with a single space.
        return if (format) MoshiUtils.moshi.adapter<GestureActionItem>().indent(" ")
            .toJson(this) else MoshiUtils.moshi.adapter<GestureActionItem>().toJson(this)
    }

    companion object {
        fun toModel(json: String): GestureActionItem? {
            // An empty string returns null without calling Moshi.
            return if (json.isEmpty()) {
                return null
            } else {
                MoshiUtils.moshi.adapter<GestureActionItem>().fromJson(json)
            }
        }

        fun toJsonList(list: List<GestureActionItem>): String {
            return MoshiUtils.moshi.adapter<List<GestureActionItem>>().toJson(list)
        }

        fun toModelList(json: String): List<GestureActionItem>? {
            // As with toModel, an empty string yields null, and callers must handle that null.
            return if (json.isEmpty()) {
                return null
            } else {
                MoshiUtils.moshi.adapter<List<GestureActionItem>>().fromJson(json)
            }
        }
    }
}
