package com.evrorio.gesture_evo.settings

import android.net.Uri
import com.evrorio.gesture_evo.gesture.config.GestureActionType

/**
 * 处理动作的“语法糖”，使用Uri格式作为载体
 * 方便处理各个动作的复杂参数配置
 */
data class GestureActionLink (
    var actionType: GestureActionType = GestureActionType.NONE,
    var queryList: ArrayList<Pair<String, String>> = ArrayList(),

    // 窗口特征参数
    var isFreeform: Boolean = false,
    var isNewWindow: Boolean = false,
    var isFreeze: Boolean = false
) {
    /**
     * The builder is reused across buildLink calls. It is declared outside the constructor, so the
     * generated equals and copy ignore it.
     */
    private val uriBuilder = Uri.Builder().scheme("gesture-evo").authority("action")

    fun buildLink (): String {
        // Without clearing, query parameters from earlier builds would pile up.
        uriBuilder.clearQuery()
        uriBuilder.path(actionType.name)
        queryList.forEach {
            uriBuilder.appendQueryParameter(it.first, it.second)
        }
        uriBuilder.appendQueryParameter("freeform", isFreeform.toString())
        uriBuilder.appendQueryParameter("newWindow", isNewWindow.toString())
        uriBuilder.appendQueryParameter("freeze", isFreeze.toString())

        return uriBuilder.build().toString()
    }

    fun parseLink (link: String) {
        if (link.isEmpty()) { return }
        val uri = Uri.parse(link)
        // valueOf throws IllegalArgumentException when the last path segment names no
        // GestureActionType.
        actionType = GestureActionType.valueOf(uri.lastPathSegment ?: "NONE")
        queryList.clear()

        // 设置解析黑名单
        val blacklist2Parse = setOf("freeform", "newWindow", "freeze")
        // 取出参数
        uri.queryParameterNames.forEach {
            if (it !in blacklist2Parse) {
                uri.getQueryParameter(it)?.let { paramValue ->
                    addParams(it, paramValue)
                }
            }
        }
        // A missing flag defaults to false; "false" or "0" read as false, and any other value
        // reads as true.
        isFreeform = uri.getBooleanQueryParameter("freeform", false)
        isNewWindow = uri.getBooleanQueryParameter("newWindow", false)
        isFreeze = uri.getBooleanQueryParameter("freeze", false)
    }

    fun addParams (key: String, value: String) {
        queryList.add(Pair(key, value))
    }

    fun copyFrom (other: GestureActionLink) {
        actionType = other.actionType
        queryList.clear()
        // Copies the pairs into this object's own list rather than sharing the other list.
        queryList.addAll(other.queryList)
        isFreeform = other.isFreeform
        isNewWindow = other.isNewWindow
        isFreeze = other.isFreeze
    }
}
