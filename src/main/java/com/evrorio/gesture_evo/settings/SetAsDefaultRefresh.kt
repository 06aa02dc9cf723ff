/*
 * Makes every recycler row rebind from the current data without changing the list.
 */
package com.evrorio.gesture_evo.settings

import com.drake.brv.utils.bindingAdapter

internal fun refreshDefaultEngine(activity: SearchEngineSettingsActivity) {
    activity.binding.engineRecycler.bindingAdapter.notifyDataSetChanged()
}
