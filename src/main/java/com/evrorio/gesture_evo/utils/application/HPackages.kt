/*
 * Package state queries through the application's package manager.
 */
package com.evrorio.gesture_evo.utils.application

import android.content.pm.PackageManager
import com.evrorio.gesture_evo.EvoApplication

object HPackages {
    // A package that is not installed counts as not disabled
    fun isAppDisabled(pkg: String): Boolean = try {
        !EvoApplication.application.packageManager.getApplicationInfo(
            pkg, PackageManager.MATCH_DISABLED_COMPONENTS or PackageManager.MATCH_UNINSTALLED_PACKAGES
        ).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
