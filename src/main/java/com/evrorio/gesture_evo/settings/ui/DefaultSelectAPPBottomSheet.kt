/*
 * Fills each row of an app-picker bottom sheet from its APPModel, showing the app name and an icon
 * that IconHelper looks up by package name. The activity, scope and callback go to
 * BaseSelectAPPBottomSheet unchanged.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import androidx.lifecycle.LifecycleCoroutineScope
import com.drake.brv.BindingAdapter
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.icon.IconHelper

class DefaultSelectAPPBottomSheet(activity: Activity, coroutineScope: LifecycleCoroutineScope, selectAPPCallBack: SelectAPPCallBack) :
    BaseSelectAPPBottomSheet(activity, coroutineScope, selectAPPCallBack) {

    override fun onBindItem(holder: BindingAdapter.BindingViewHolder) {
        // Every row's model must be an APPModel, or this cast throws.
        holder.findView<MaterialTextView>(R.id.name).text = (holder.getModel() as APPModel).name
        holder.findView<ShapeableImageView>(R.id.icon).setImageDrawable(IconHelper.getIcon(holder.context, (holder.getModel() as APPModel).pkgName))
    }
}
