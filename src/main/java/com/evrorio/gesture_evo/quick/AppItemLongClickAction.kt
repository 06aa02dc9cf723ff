/*
 * Long-pressing a row opens that row's bound app through the activity, with true as the second
 * argument to openAPP. The position is ignored.
 */
package com.evrorio.gesture_evo.quick

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.db.APPModel

internal class AppItemLongClickAction(private val activity: QuickStartActivity) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        activity.openAPP(holder.getModel<APPModel>(), true)
    }
}
