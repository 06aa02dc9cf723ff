/*
 * Resolves a drawable icon for an app package, trying in turn a bitmap file on disk, the selected
 * icon pack, the installed app's own icon, and finally this app's launcher foreground. The chosen
 * icon pack lives in the single iconPack field. initIconPackPkg sets it from an explicit package
 * name or from the stored "key_icon_pack" setting, and getIcon reads it, so icons come from the
 * package manager until that suspend call has run.
 */
package com.evrorio.gesture_evo.utils.icon

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.stringPreferencesKey

import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.utils.FileUtils
import com.evrorio.gesture_evo.utils.ImgUtils
import com.evrorio.gesture_evo.utils.getSettingsStore

import kotlinx.coroutines.flow.first

object IconHelper {
    /**
     * Null means no icon pack is in use, and every lookup then goes straight to the package
     * manager.
     */
    private var iconPack: IconPackManager.IconPack? = null
    
    suspend fun initIconPackPkg(context: Context, pkgName: String? = null) {
        // An explicit pkgName wins over the stored setting, and if neither gives a value the empty
        // string clears the pack. Only the first emission of the settings flow is read, so a later
        // change to the setting needs another call.
        val pkg = pkgName ?: context.getSettingsStore().data.first()[stringPreferencesKey("key_icon_pack")] ?: ""
        iconPack = if(pkg.isNotEmpty()) IconPackManager(context).createIconPack(pkg) else null
    }

    fun getIcon(context: Context,pkgName: String): Drawable? {
        if (iconPack == null) return getAppIconByPackageName(context, pkgName)
            // A null from the pack, meaning no entry for this package, drops through to the
            // installed app's icon.
            return iconPack!!.getDrawableIconForPackage(pkgName, null) ?: run {
                getAppIconByPackageName(context, pkgName)
            }
    }

    fun getIconDrawable(context: Context,pkgName: String, iconPath: String): Drawable? {
        return if (FileUtils.fileExist(iconPath)) {
            // A file that exists but cannot be decoded returns early from the whole function with
            // the normal icon lookup.
            val bitmap = ImgUtils.getBitmapFromPath(iconPath) ?: run {
                return getIcon(context, pkgName)
            }
            BitmapDrawable(context.resources, bitmap)
        } else {
            getIcon(context, pkgName)
        }
    }

    /**
     * Unlike getIconDrawable there is no fallback here, so a missing or undecodable file gives
     * null.
     */
    fun getIconBitmap(iconPath: String): Bitmap? {
        return if (FileUtils.fileExist(iconPath)) {
            ImgUtils.getBitmapFromPath(iconPath)
        } else {
            null
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap, setting its bounds to
     * cover the full canvas.
     */
    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        val bitmap =
            drawable.intrinsicWidth.let { it ->
                Bitmap.createBitmap(
                    it,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun getAppIconByPackageName(mContext: Context, ApkTempPackageName: String): Drawable? {
        try {
            return mContext.packageManager.getApplicationIcon(ApkTempPackageName)
        } catch (_: PackageManager.NameNotFoundException) {
            val mPackageManager: PackageManager = mContext.packageManager
            // When the direct lookup fails, this scans the installed package list, including
            // packages kept after uninstall, and returns the icon of the first entry whose name
            // matches exactly.
            val packages = mPackageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)
            for (i in packages.indices) {
                if (packages[i].packageName == ApkTempPackageName) {
                    return mPackageManager.getApplicationIcon(packages[i].applicationInfo!!)
                }
            }
        }
        // Reached when neither lookup finds the package.
        return ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher_foreground)
    }
}
