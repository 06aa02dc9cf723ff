/*
 * Lists apps in a bottom sheet and lets the user toggle a blacklist bit on each one in the
 * database. loadApps reads apps on the IO dispatcher, puts blacklisted apps first and hands the
 * list to the recycler on the main thread. A click flips the bit, saves it, reloads the list, then
 * reports the app to the callback.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.updateDB
import com.evrorio.gesture_evo.utils.icon.IconHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * blackListFlag (default 32) is the bit read and toggled on each APPModel; appFlag only selects
 * which apps getAll returns.
 */
class BlackListSelectAPPBottomSheet(
    activity: Activity,
    coroutineScope: LifecycleCoroutineScope,
    selectAPPCallBack: SelectAPPCallBack,
    val blackListFlag: Int = 32,
    val disableIcon: Drawable? = ContextCompat.getDrawable(
        activity.applicationContext,
        R.drawable.baseline_clear_24
    )
) : BaseSelectAPPBottomSheet(activity, coroutineScope, selectAPPCallBack) {

    override fun loadApps() {
        loadJob?.cancel()
        loadJob = coroutineScope.launch(Dispatchers.IO) {
            // Blacklisted apps are listed first
            val loadedList = getAPPDao().getAll(appFlags).sortedByDescending {
                // Descending order on a Boolean puts true first, and the sort is stable, so each
                // group keeps the order getAll returned.
                it.getState(blackListFlag)
            }
            withContext(Dispatchers.Main) {
                fullAppList = loadedList
                this@BlackListSelectAPPBottomSheet.recyclerView.models = fullAppList
            }
        }
    }

    override fun onBindItem(holder: BindingAdapter.BindingViewHolder) {
        val appModel: APPModel = holder.getModel()
        holder.findView<MaterialTextView>(R.id.name).setText(appModel.name)
        updateIcon(holder, appModel)
    }

    private fun updateIcon(holder: BindingAdapter.BindingViewHolder, app: APPModel) {
        val imageView: ShapeableImageView = holder.findView(R.id.icon)
        imageView.setImageDrawable(null)
        if (app.getState(blackListFlag)) {
            val appIcon = IconHelper.getIcon(holder.context, app.pkgName)
            val layerDrawable = LayerDrawable(arrayOf(appIcon, disableIcon))
            // Layer 1 is disableIcon, and zero insets stretch it over the full bounds of the app
            // icon.
            layerDrawable.setLayerInset(1, 0, 0, 0, 0)
            imageView.setImageDrawable(layerDrawable)
            return
        }
        imageView.setImageDrawable(IconHelper.getIcon(holder.context, app.pkgName))
    }

    override fun onItemClick(model: APPModel) {
        coroutineScope.launch(Dispatchers.IO) {
            model.setState(blackListFlag, !model.getState(blackListFlag))
            updateDB(model)
            // loadApps starts its own coroutine and returns at once, so the callback below can run
            // before the refreshed list reaches the recycler.
            loadApps()
            withContext(Dispatchers.Main) {
                this@BlackListSelectAPPBottomSheet.selectAPPCallBack.selectCompleted(
                    model
                )
            }
        }
    }

}
