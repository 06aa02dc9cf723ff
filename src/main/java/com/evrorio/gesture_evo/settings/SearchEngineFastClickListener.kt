/*
 * Opens the same engine options dialog as the long-press listener, resolving the SearchEngine from
 * the holder's bound model instead of the position argument.
 */
package com.evrorio.gesture_evo.settings

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.search.config.SearchEngine

internal class SearchEngineFastClickListener(
    private val activity: SearchEngineSettingsActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val engine = holder.getModel<SearchEngine>()
        activity.showEngineOptionsDialog(engine)
    }
}
