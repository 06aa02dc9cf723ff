/*
 * Long-press counterpart of the row click: it opens the row model's package through the floating
 * window, passing true.
 */
package com.evrorio.gesture_evo.quick

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.db.APPModel

class AppItemLongClick(private val floating: QuickFloating) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        floating.openAPP((holder.model as APPModel).pkgName, true)
    }
}
