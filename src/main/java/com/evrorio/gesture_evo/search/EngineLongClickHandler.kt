/*
 * Forwards a long press on a search engine row to clickSearchEngine with the row's model and true.
 * The index argument goes unused.
 */
package com.evrorio.gesture_evo.search

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.evrorio.gesture_evo.search.config.SearchEngine

internal class EngineLongClickHandler(
    private val activity: QuickSearchActivity,
) : Function2<BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingViewHolder, index: Int) =
        activity.clickSearchEngine(holder.getModel<SearchEngine>(), true)
}
