package com.evrorio.gesture_evo.utils

import android.net.Uri
import com.evrorio.gesture_evo.gesture.config.GestureActionType

/**
 * 手势配置链接, 用于显示动作行为
 */
data class GestureActionLink (
    var actionType: GestureActionType = GestureActionType.NONE,
    var queryList: ArrayList<Pair<String, String>> = ArrayList(), // 参数列表不要使用Map, 保持原有顺序
    var isFreeform: Boolean = false,
    var isNewWindow: Boolean = false,
    var isTimeout: Boolean = false,
    var userId: Long = 0,
) {
    private val uriBuilder = Uri.Builder()
        .scheme("gesture-evo")
        .authority("action")

    fun buildLink(): String {
        // Clearing first keeps repeated buildLink calls on the shared builder from piling up
        // parameters. For queryList [(pkg, a.b)] with default flags, the query is
        // pkg=a.b&freeform=false&newWindow=false&timeout=false&userId=0.
        uriBuilder.clearQuery()

        uriBuilder.path(actionType.name)

        for (param in queryList) {
            uriBuilder.appendQueryParameter(param.first, param.second)
        }

        uriBuilder.appendQueryParameter("freeform", isFreeform.toString())
        uriBuilder.appendQueryParameter("newWindow", isNewWindow.toString())
        uriBuilder.appendQueryParameter("timeout", isTimeout.toString())
        uriBuilder.appendQueryParameter("userId", userId.toString())

        return uriBuilder.build().toString()
    }

    fun parseLink(link: String): GestureActionLink {
        if (link.isEmpty()) return this

        val uri = Uri.parse(link)

        actionType = GestureActionType.valueOfSafe(uri.lastPathSegment ?: "NONE")
        queryList.clear()

        val keysToExclude = setOf("freeform", "newWindow", "timeout", "userId")
        // Flag keys are skipped so they do not land in queryList and get written twice by the next
        // buildLink, and a repeated custom key yields one pair holding its first value.
        for (key in uri.queryParameterNames.filter { it !in keysToExclude }) {
            uri.getQueryParameter(key)?.let { value ->
                addParams(key, value)
            }
        }

        isFreeform = uri.getBooleanQueryParameter("freeform", false)
        isNewWindow = uri.getBooleanQueryParameter("newWindow", false)
        isTimeout = uri.getBooleanQueryParameter("timeout", false)
        userId = uri.getQueryParameter("userId")?.toLong() ?: 0

        return this
    }

    fun addParams(key: String, value: String) {
        queryList.add(Pair(key, value))
    }

    fun isDualOpen(): Boolean {
        return userId > 0
    }

    fun getPkg(): String? {
        return queryList.find { it.first == "pkg" }?.second
    }
}
