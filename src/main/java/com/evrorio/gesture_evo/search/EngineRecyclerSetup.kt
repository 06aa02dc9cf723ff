/*
 * Configures a BindingAdapter for the search engine list: it registers the row layout for
 * SearchEngine models, attaches the row binder and wires the click handlers. It runs with the
 * adapter and its RecyclerView as arguments, and the captured activity and label flag are passed
 * on to the binder and handlers.
 */
package com.evrorio.gesture_evo.search

import androidx.recyclerview.widget.RecyclerView

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.search.config.SearchEngine

import java.lang.reflect.Modifier

import kotlin.reflect.typeOf

internal class EngineRecyclerSetup(
    private val activity: QuickSearchActivity,
    private val showEngineLabel: Boolean,
) : Function2<BindingAdapter, RecyclerView, Unit> {
    override fun invoke(setup: BindingAdapter, view: RecyclerView) = setup.run {
        val searchEngineItem = R.layout.search_engine_item
        // Interface models are registered in a separate pool from concrete types
        if (Modifier.isInterface(SearchEngine::class.java.modifiers)) {
            // The pool is chosen at runtime from the class modifiers, but either way every
            // SearchEngine maps to the same search_engine_item layout.
            interfacePool.put(typeOf<SearchEngine>(), SearchEngineInterfaceLayout(searchEngineItem))
        } else {
            typePool.put(typeOf<SearchEngine>(), SearchEngineTypeLayout(searchEngineItem))
        }
        onBind(
            EngineItemBinder(
                showEngineLabel,
                activity,
            ),
        )

        // In preview sort mode no click or long-click listeners are registered on
        // engine_container, so tapping a row does nothing in that mode.
        if (!activity.previewSortMode) {
            onClick(
                R.id.engine_container,
                block = EngineClickHandler(activity),
            )
            onLongClick(
                R.id.engine_container,
                block = EngineLongClickHandler(activity),
            )
        }
    }
}
