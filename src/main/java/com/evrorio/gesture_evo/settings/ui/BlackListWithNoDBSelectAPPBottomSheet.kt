/*
 * Lets the user pick apps for a blacklist that lives only in the caller's mutable list, which is
 * edited in place. loadApps reads every app from the DAO on the IO dispatcher, puts blacklisted
 * ones first, and hands the list to the RecyclerView on the main thread. Binding draws a
 * blacklisted app's icon with disableIcon stacked over it. A click toggles the package in
 * blackList, calls loadApps again to re-sort and redraw, and passes the updated list to
 * blackListSelectAPPCallBack.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.drake.brv.BindingAdapter.BindingViewHolder
import com.drake.brv.utils.setModels
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.utils.icon.IconHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlackListWithNoDBSelectAPPBottomSheet(
    activity: Activity,
    coroutineScope: LifecycleCoroutineScope,
    val blackListSelectAPPCallBack: BlackListSelectAPPCallBack,
    val blackList: MutableList<String>,
    val disableIcon: Drawable? = ContextCompat.getDrawable(
        activity.applicationContext,
        R.drawable.baseline_clear_24
    ),
    selectAPPCallBack: SelectAPPCallBack = object :
        SelectAPPCallBack {}
) :
    BaseSelectAPPBottomSheet(activity, coroutineScope, selectAPPCallBack) {


    // selectCompleted has an empty default body, so a caller only overrides it if it needs the
    // updated list.
    interface BlackListSelectAPPCallBack {
        fun selectCompleted(blackList: List<String>) {}
    }

    override fun loadApps() {
        // The sort key is false for blacklisted packages, and false sorts before true. sortedBy is
        // stable, so each group keeps the DAO's order.
        loadJob?.cancel()
        loadJob = coroutineScope.launch(Dispatchers.IO) {
            // Blacklisted apps are listed first
            val loadedList =
                getAPPDao().getAll(appFlags).sortedBy { !blackList.contains(
                    it.pkgName) }
            // The adapter must be updated on the main thread.
            withContext(Dispatchers.Main) {
                fullAppList = loadedList
                recyclerView.setModels(fullAppList)
            }
        }
    }

    override fun onBindItem(holder: BindingViewHolder) {
        val app = holder.getModel<APPModel>()
        holder.findView<MaterialTextView>(R.id.name).text = app.name
        updateIcon(holder, app)
    }

    private fun updateIcon(holder: BindingViewHolder, app: APPModel) {
        val icon = holder.findView<ShapeableImageView>(R.id.icon)
        icon.setImageDrawable(null)
        if (blackList.contains(app.pkgName)) {
            // Layer 0 is the app icon and layer 1 is disableIcon, which is drawn on top. Zero
            // insets make the overlay fill the icon's full bounds.
            val layerDrawable =
                LayerDrawable(arrayOf(IconHelper.getIcon(holder.context, app.pkgName), disableIcon))
            layerDrawable.setLayerInset(1, 0, 0, 0, 0)
            icon.setImageDrawable(layerDrawable)
        } else {
            icon.setImageDrawable(IconHelper.getIcon(holder.context, app.pkgName))
        }
    }

    override fun onItemClick(model: APPModel) {
        coroutineScope.launch(Dispatchers.Main) {
            // This toggles membership. With blackList ["a"], tapping "a" leaves [] and tapping "b"
            // gives ["a", "b"].
            if (blackList.contains(model.pkgName)) {
                blackList.remove(model.pkgName)
            } else {
                blackList += model.pkgName
            }
            // loadApps starts its own coroutine and returns at once, so the re-sort and redraw may
            // finish after the callback below runs.
            loadApps()
            // The callback receives the same list object that this sheet keeps mutating, not a
            // copy.
            blackListSelectAPPCallBack.selectCompleted(blackList)
        }
    }
}
