/*
 * Binds one search engine row. It reads the SearchEngine model from the holder, fills in the label
 * and icon, and then applies equal spacing relative to the activity.
 */
package com.evrorio.gesture_evo.search

import android.view.View

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.evrorio.gesture_evo.databinding.SearchEngineItemBinding
import com.evrorio.gesture_evo.search.config.SearchEngine

internal class EngineItemBinder(
    private val showEngineLabel: Boolean,
    private val activity: QuickSearchActivity,
) : Function1<BindingViewHolder, Unit> {
    override fun invoke(holder: BindingViewHolder) {
        SearchEngineItemBinding.bind(holder.itemView).run {
            val item = holder.getModel<SearchEngine>()
            // When labels are hidden, the name view is set to GONE rather than left empty, so it
            // takes no space in the row.
            if (showEngineLabel) {
                engineName.text = item.name
            } else {
                engineName.visibility = View.GONE
            }
            searchEngineIcon(activity.applicationContext, engineIcon, item)

            // Runs on every bind, so each recycled row has its spacing applied again.
            initEngineRecyclerSetEqualSpacing(
                activity,
                holder.itemView,
            )
        }
    }
}
