/*
 * Application entry point that keeps a static reference to itself, installs MyCrashHandler as the
 * process-wide uncaught exception handler and turns on dynamic colors for activities.
 */
package com.evrorio.gesture_evo

import android.app.Application
import com.google.android.material.color.DynamicColors
import com.evrorio.gesture_evo.utils.MyCrashHandler

class EvoApplication : Application() {
    companion object{
        lateinit var application: EvoApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        Thread.setDefaultUncaughtExceptionHandler(MyCrashHandler(this))

        // 动态取色
        DynamicColors.applyToActivitiesIfAvailable(this)
    }
}
