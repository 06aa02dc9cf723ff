/*
 * Binds a search result row by branching on the SearchResult subtype. App results show the app
 * name and an icon looked up by package name, and web suggestions show their text with a fixed
 * drawable. Blank results leave the row untouched, so whatever the recycled view last showed
 * stays.
 */
package com.evrorio.gesture_evo.search

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.SearchResultItemBinding
import com.evrorio.gesture_evo.search.config.SearchResult
import com.evrorio.gesture_evo.utils.icon.IconHelper

internal class ResultItemBinder(
    private val activity: QuickSearchActivity,
) : Function1<BindingViewHolder, Unit> {
    override fun invoke(holder: BindingViewHolder) {
        holder.run {
            val model = getModel<SearchResult>()
            when (model) {
                is SearchResult.AppResult -> {
                    SearchResultItemBinding.bind(itemView).apply {
                        resultText.text = model.app.name
                        // IconHelper resolves the drawable from the package name at bind time,
                        // with the activity as context.
                        icon.setImageDrawable(IconHelper.getIcon(activity, model.app.pkgName))
                    }
                }

                is SearchResult.WebSuggestion -> {
                    SearchResultItemBinding.bind(itemView).apply {
                        resultText.text = model.text
                        icon.setImageResource(R.drawable.baseline_accessibility_new_24)
                    }
                }

                is SearchResult.BlankResult -> {
                }
            }
        }
    }
}
