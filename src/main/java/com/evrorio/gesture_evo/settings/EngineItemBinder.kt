/*
 * Fills one row of the search engine management list as a function object that BindingAdapter
 * calls for each view holder. It binds the row's layout, reads the holder's SearchEngine model,
 * and shows the name, a readable type label, the default and hidden badges, and the icon.
 */
package com.evrorio.gesture_evo.settings

import android.view.View
import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.databinding.SearchEngineManageItemBinding
import com.evrorio.gesture_evo.search.config.EngineType
import com.evrorio.gesture_evo.search.config.SearchEngine
import com.evrorio.gesture_evo.search.searchEngineIcon

internal class EngineItemBinder(private val activity: SearchEngineSettingsActivity) : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        val binding = SearchEngineManageItemBinding.bind(holder.itemView)
        val engine = holder.getModel<SearchEngine>()
        binding.engineName.text = engine.name
        // This when has no else branch, so every EngineType value needs its own label here.
        binding.engineType.text = when (engine.engineType) {
            EngineType.DIRECT_LINK -> "直接链接"
            EngineType.JUMP_TO_ACTIVITY -> "跳转Activity"
            EngineType.EXTERN_JUMP_LINK -> "外部跳转"
            EngineType.SHARE_TO_APP -> "分享"
        }
        // The default tag is read from the activity on each bind, so a changed default shows only
        // on rows that are bound again.
        val isDefault = engine.tag == activity.defaultEngineTag
        binding.defaultBadge.visibility = if (isDefault) View.VISIBLE else View.GONE
        // The hidden badge appears when the engine is left out of the search engine list.
        binding.hideBadge.visibility = if (!engine.showInSearchEngineList) View.VISIBLE else View.GONE
        searchEngineIcon(activity.applicationContext, binding.engineIcon, engine)
    }
}
