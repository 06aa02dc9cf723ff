/*
 * Closed set of search list entries: an installed app, a web text suggestion, or a blank
 * placeholder.
 */
package com.evrorio.gesture_evo.search.config

import com.evrorio.gesture_evo.db.APPModel

sealed class SearchResult {
    data class AppResult(val app: APPModel) : SearchResult()
    data class WebSuggestion(val text: String, val type: WebResultType = WebResultType.HISTORY) : SearchResult()
    data class BlankResult(val blank:Boolean) : SearchResult()
}
