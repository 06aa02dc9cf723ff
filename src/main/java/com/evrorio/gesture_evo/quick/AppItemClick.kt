/*
 * Opens, through the floating window, the app whose package name the clicked row's model carries,
 * passing false.
 */
package com.evrorio.gesture_evo.quick

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.db.APPModel

class AppItemClick(private val floating: QuickFloating): (BindingAdapter.BindingViewHolder, Int) -> Unit{
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        // The cast throws unless each row's model is an APPModel.
        floating.openAPP((holder.model as APPModel).pkgName, false)
    }
}
