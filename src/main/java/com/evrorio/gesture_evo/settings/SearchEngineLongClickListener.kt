/*
 * Handles a long press on a search engine row: reads the bound SearchEngine from the holder and
 * opens the activity's options dialog for that engine.
 */
package com.evrorio.gesture_evo.settings

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.search.config.SearchEngine

internal class SearchEngineLongClickListener(
    private val activity: SearchEngineSettingsActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val engine = holder.getModel<SearchEngine>()
        activity.showEngineOptionsDialog(engine)
    }
}
