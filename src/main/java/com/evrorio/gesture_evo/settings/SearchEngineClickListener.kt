/*
 * Forwards a tap on a search engine row to the activity's edit flow, taking the engine from the
 * holder's bound model rather than the position.
 */
package com.evrorio.gesture_evo.settings

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.search.config.SearchEngine

internal class SearchEngineClickListener(
    private val activity: SearchEngineSettingsActivity
) : Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        val engine = holder.getModel<SearchEngine>()
        activity.editSearchEngine(engine)
    }
}
