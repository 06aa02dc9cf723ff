/*
 * Records when apps are used and lists them by how recently they were used, keeping per-app state
 * in the stored database model. initLauncherPackagesInDB sets state bit 16 on the stored model of
 * every home-screen package. recordApp then copies that bit into onLauncher and stamps the usage
 * time unless bit 4 is set. getRecentApps reads the list back through the DAO, and every write
 * runs on the IO dispatcher.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.updateDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RecentAppsRecorder {
    private const val TAG = "RecentAppsRecorder"
    /**
     * Holds the state of the last model passed to recordApp; it is set before the bit 4 check, so
     * apps that are skipped still update it.
     */
    var onLauncher = false

    // 获取系统桌面应用包名列表
    fun getLauncherPackages(context: Context): List<String> {
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
        }
        // distinct drops repeats when one package exposes several home activities.
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
            .distinct()
    }

    suspend fun initLauncherPackagesInDB(context: Context) {
        withContext(Dispatchers.IO) {
            getLauncherPackages(context).forEach { pkg ->
                val appModel = getAPPDao().findByPkg(pkg) ?: return@forEach
                appModel.setState(16, true)
                appModel.updateDB()
            }
        }
    }

    suspend fun recordApp(
        context: Context,
        model: APPModel
    ): Unit = withContext(Dispatchers.IO) {
        try {
            onLauncher = model.getState(16)
            if (model.getState(4)) return@withContext
            // Wall-clock milliseconds, so the ordering in getRecentApps follows the device clock.
            model.lastUsageTime = System.currentTimeMillis()
            model.updateDB()
        } catch (e: Exception) {
            Log.e(TAG, "Error recording app", e)
        }
    }

    // 获取按最近使用排序的应用列表
    suspend fun getRecentApps(count: Int, excludeState: Int = 80): List<APPModel> {
        return getAPPDao().oderByLastUsageTime(8, excludeState, count)
    }
}
