/*
 * Makes every recycler row rebind from the current data without changing the list.
 */
package com.evrorio.gesture_evo.settings

import com.drake.brv.utils.bindingAdapter

private fun setAsDefaultRefresh(activity: SearchEngineSettingsActivity) {
    activity.binding.engineRecycler.bindingAdapter.notifyDataSetChanged()
}
