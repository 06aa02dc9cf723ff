/*
 * Forwards a tap on a search engine row to the activity's clickSearchEngine with the row's
 * SearchEngine model and false. The adapter index is ignored.
 */
package com.evrorio.gesture_evo.search

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.evrorio.gesture_evo.search.config.SearchEngine

internal class EngineClickHandler(
    private val activity: QuickSearchActivity,
) : Function2<BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingViewHolder, index: Int) =
        activity.clickSearchEngine(holder.getModel<SearchEngine>(), false)
}
