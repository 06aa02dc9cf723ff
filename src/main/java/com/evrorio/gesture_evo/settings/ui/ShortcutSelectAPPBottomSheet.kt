/*
 * Lists, in a bottom sheet, the installed apps that answer the create-shortcut intent, limited to
 * apps already stored in the app database. loadApps queries the package manager and the database
 * on the IO dispatcher and stores the result in fullAppList. It then hands that list to the
 * RecyclerView on the main thread, where onBindItem fills each row with the app's name and icon.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LifecycleCoroutineScope

import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.utils.icon.IconHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShortcutSelectAPPBottomSheet(
    activity: Activity,
    coroutineScope: LifecycleCoroutineScope,
    selectAPPCallBack: SelectAPPCallBack
) : BaseSelectAPPBottomSheet(activity, coroutineScope, selectAPPCallBack) {
    override fun onBindItem(holder: BindingAdapter.BindingViewHolder) {
        holder.findView<MaterialTextView>(R.id.name).text = holder.getModel<APPModel>().name
        holder.findView<ShapeableImageView>(R.id.icon).setImageDrawable(
            IconHelper.getIcon(holder.context, holder.getModel<APPModel>().pkgName)
        )
    }

    override fun loadApps() {
        coroutineScope.launch(Dispatchers.IO) {
            // Apps that offer shortcuts through the legacy create-shortcut action
            val mainIntent = Intent("android.intent.action.CREATE_SHORTCUT")
            val resolveInfos = activity.packageManager.queryIntentActivities(mainIntent, 0)
            val list = ArrayList<APPModel>()
            for (info in resolveInfos.distinctBy { it.activityInfo.packageName }) {
                val pkg = info.activityInfo.packageName
                // Apps without a database record are left out of the list.
                getAPPDao().findByPkg(pkg!!)?.let { list.add(it) }
            }
            fullAppList = list
            // RecyclerView models must be set on the main thread, so the result is posted back
            // after the IO work finishes.
            withContext(Dispatchers.Main) {
                recyclerView.models = fullAppList
            }
        }
    }
}
