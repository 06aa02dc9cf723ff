/*
 * Keeps a database table of apps in step with the packages on the device, and looks up app labels
 * and activity export flags. saveAPPtoDB gathers the installed package names and skips all work
 * when a hash of that set, saved in the settings store, and the table's row count both still
 * match. Otherwise it inserts or updates rows for new packages and deletes rows for packages that
 * are gone. Name lookups try the table first and then the package manager.
 */
@file:JvmName("APPUtilsKKt")

package com.evrorio.gesture_evo.utils.app

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources

import androidx.datastore.preferences.core.edit

import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.DatabaseManager
import com.evrorio.gesture_evo.db.deleteDB
import com.evrorio.gesture_evo.db.insertDB
import com.evrorio.gesture_evo.db.updateDB
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.getSettingsStore
import com.evrorio.gesture_evo.utils.application.HPackages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

suspend fun saveAPPtoDB(context: Context) {
    withContext(Dispatchers.IO) {
        val appDao = DatabaseManager.db.appDao
        val pm = context.packageManager
        val packageList = HashSet<String>().apply {
            for (info in pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES)) {
                add(info.packageName)
            }
        }
        val lastAPPHashitKey = getPreferencesKey<Int>("lastAPPsHash")
        getSettingsStore(context).run {
            // Both checks must pass. The count check catches a table that gained or lost rows
            // while the set hash stayed the same.
            if ((data.first()[lastAPPHashitKey] ?: 0) == packageList.hashCode()
                && packageList.size.toLong() == appDao.total()
            ) {
                return@withContext
            }
            edit {
                it[lastAPPHashitKey] = packageList.hashCode()
            }
        }
        // This copy of the full installed set is taken before packageList is shrunk, so the
        // uninstalled set is computed against every installed package.
        val currentSavedPackages = HashSet<String>()
        val leftSavedPackages = HashSet<String>()
        currentSavedPackages.addAll(packageList)
        appDao.getAll().forEach {
            leftSavedPackages.add(it.pkgName)
        }
        // For example, if installed is {a, b, c} and the table holds {b, d}, packageList becomes
        // {a, c} and leftSavedPackages becomes {d}.
        packageList.run {
            removeAll(leftSavedPackages) //仅获取新安装的
            leftSavedPackages.removeAll(currentSavedPackages) //仅获取已卸载的
        }

        for (pkgName in packageList) {
            // A package that already has a row is updated. Otherwise a new row is built from the
            // package manager and inserted.
            getAPPDao().findByPkg(pkgName)?.run {
                updateDB(this)
            } ?: run {
                val packageInfo = pm.getPackageInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
                val appName = getAPPName(context, packageInfo.applicationInfo!!)?: pkgName
                val app = APPModel(appName, pkgName).apply {
                    // Bit 4 is set for an app that is not disabled and has no launch intent, and
                    // bit 8 is set in every other case. Bits 1 and 2 are set opposite each other
                    // from the system flag.
                    if (!HPackages.isAppDisabled(pkgName)
                        && pm.getLaunchIntentForPackage(pkgName) == null
                    ) {
                        setState(4, true)
                    } else {
                        setState(8, true)
                    }
                    val isSys = packageInfo.applicationInfo!!.flags and
                            ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM
                    setState(1, isSys)
                    setState(2, !isSys)
                }
                insertDB(app)
            }
        }

        // Removes the rows of packages that are no longer installed.
        leftSavedPackages.forEach {
            getAPPDao().findByPkg(it)?.run {
                deleteDB(this)
            }
        }
    }
}

/**
 * Returns the stored name when a row exists. Otherwise it asks the package manager, and returns
 * null if that also fails.
 */
suspend fun getAPPNameWithDB(context: Context, pkgName: String): String? {
    val dbName = getAPPDao().findByPkg(pkgName)?.name
    if (dbName != null) {
        return dbName
    }
    return getAPPName(context, pkgName)
}

/**
 * Returns null when the package cannot be found or its label resource is missing.
 */
fun getAPPName(context: Context, pkgName: String): String? {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(
            pkgName,
            PackageManager.MATCH_UNINSTALLED_PACKAGES
        )
        context.packageManager.getApplicationLabel(packageInfo.applicationInfo!!).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        null
    } catch (e: Resources.NotFoundException) {
        null
    }
}

fun getAPPName(context: Context, applicationInfo: ApplicationInfo): String? {
    val result =
        context.packageManager.getApplicationLabel(applicationInfo).toString()
    // A label equal to the package name is retried through the lookup by package name, which can
    // still return that same name.
    return if (result == applicationInfo.packageName)
        getAPPName(context, applicationInfo.packageName)
    else
        result
}


/**
 * Scans the whole installed list, including uninstalled packages whose data is kept, and stops at
 * the first match.
 */
fun isAppInstalled(context: Context, packageName: String): Boolean {
    var result = false
    val packageInfoList = context.packageManager.getInstalledPackages(
        PackageManager.MATCH_UNINSTALLED_PACKAGES
    )
    for (info in packageInfoList) {
        if (packageName == info.packageName) {
            result = true
            break
        }
    }
    return result
}

/**
 * Returns the exported flag of the activity whose class name matches. Any exception, or no
 * matching activity, gives false.
 */
fun isExport(mContext: Context, pkgName: String, className: String): Boolean {
    try {
        for (info in mContext.packageManager.getPackageInfo(
            pkgName,
            PackageManager.GET_ACTIVITIES
        ).activities!!) {
            if (className == info.name) {
                return info.exported
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
