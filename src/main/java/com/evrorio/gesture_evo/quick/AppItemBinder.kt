/*
 * Fills a list row with the APPModel bound to its holder. The app's name becomes the label, and
 * the icon is looked up from the activity by package name.
 */
package com.evrorio.gesture_evo.quick

import com.drake.brv.BindingAdapter
import com.evrorio.gesture_evo.databinding.QuickStartItemBinding
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.icon.IconHelper

internal class AppItemBinder(private val activity: QuickStartActivity) : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        // Wraps the holder's already existing item view, so no new view is created here.
        val itemBinding = QuickStartItemBinding.bind(holder.itemView)
        val model = holder.getModel<APPModel>()
        itemBinding.name.setText(model.name)
        itemBinding.icon.setImageDrawable(IconHelper.getIcon(activity, model.pkgName))
    }
}
