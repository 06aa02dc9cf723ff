/*
 * Handles a tap on a search result. App results open the app through the activity with false as
 * the second argument, web suggestions run a web search with the current search engine, and blank
 * results do nothing.
 */
package com.evrorio.gesture_evo.search

import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter.BindingViewHolder
import com.evrorio.gesture_evo.search.config.SearchResult
import kotlinx.coroutines.launch

internal class ResultClickHandler(
    private val activity: QuickSearchActivity,
) :
    Function2<BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingViewHolder, index: Int) {
        holder.run {
            when (val model = getModel<SearchResult>()) {
                is SearchResult.AppResult -> activity.lifecycleScope.launch { activity.openApp(model.app, false) }
                is SearchResult.WebSuggestion -> activity.performWebSearchByCurrentSE(model.text)
                is SearchResult.BlankResult -> {
                }
            }
        }
    }
}
