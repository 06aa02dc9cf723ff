/*
 * Reads user profiles and launcher activities through UserManager and LauncherApps, both fetched
 * lazily from the context. It resolves which profile serial a package belongs to. mainUser starts
 * at 0 and serves as both the excluded serial and the fallback result.
 */
package com.evrorio.gesture_evo.utils

import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.UserHandle
import android.os.UserManager

class MultiUserAPP(val context: Context) {
    private val userManager: UserManager by lazy {
        context.getSystemService(Context.USER_SERVICE) as UserManager
    }

    private val launcherApps: LauncherApps by lazy {
        context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
    }

    /**
     * Captured on first access and never refreshed.
     */
    val userHandleList: List<UserHandle> by lazy { userManager.userProfiles }
    var mainUser: Long = 0

    fun getActivityList(pkgName: String?, handle: UserHandle?): List<LauncherActivityInfo> {
        return launcherApps.getActivityList(pkgName, handle)
    }

    fun getSerialNumberForUser(handle: UserHandle?): Long {
        return userManager.getSerialNumberForUser(handle)
    }

    fun getSerialNumberForUser(pkgName: String): Long {
        userHandleList.forEach { handle ->
            getActivityList(pkgName, handle).forEach { activityInfo ->
                getSerialNumberForUser(activityInfo.user).let {
                    // The first serial found that differs from mainUser wins. For example, with
                    // mainUser 0, a package in the main profile and in a profile with serial 10
                    // returns 10, while a package only in the main profile returns 0.
                    if (it != mainUser) {
                        return it
                    }
                }
            }
        }
        return mainUser
    }
}
