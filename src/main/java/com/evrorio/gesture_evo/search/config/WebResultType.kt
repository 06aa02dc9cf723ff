/*
 * Kind of web suggestion; WebSuggestion uses HISTORY when none is given.
 */
package com.evrorio.gesture_evo.search.config

/**
 * 网络搜索结果类型
 */
enum class WebResultType {
    HISTORY,
    SUGGESTION;
}
