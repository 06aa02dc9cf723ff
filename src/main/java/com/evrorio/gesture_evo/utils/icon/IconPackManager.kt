/*
 * Finds the installed icon packs (apps that answer the launcher theme intents) and makes an
 * IconPack for one of them, whose icons come from IconPack.loadIcon.
 */
package com.evrorio.gesture_evo.utils.icon

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class IconPackManager(private val context: Context) {
    val availableIconPackNames: MutableList<String>
        get() = listOf("org.adw.launcher.THEMES", "com.novalauncher.THEME", "com.gau.go.launcherex.theme")
            .flatMap { context.packageManager.queryIntentActivities(Intent(it), PackageManager.GET_META_DATA) }
            .map { it.activityInfo.packageName }
            .distinct().toMutableList()

    fun createIconPack(pkg: String) = IconPack(pkg)

    inner class IconPack(val packageName: String) {
        // The pack's icon for the app, else defaultIcon
        fun getDrawableIconForPackage(appPackage: String, defaultIcon: Drawable?): Drawable? =
            com.evrorio.gesture_evo.utils.icon.IconPack.loadIcon(appPackage, packageName)
                ?.let { BitmapDrawable(context.resources, it) } ?: defaultIcon
    }
}
