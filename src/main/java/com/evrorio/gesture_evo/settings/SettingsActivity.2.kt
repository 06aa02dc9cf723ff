package com.evrorio.gesture_evo.settings

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log
import android.view.accessibility.AccessibilityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@SuppressLint("SuspiciousIndentation")
fun evoAccessibilityServiceIsEnable(context: Context): Boolean {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Lists enabled services of every feedback type, so the check does not depend on the feedback
    // type the service declares.
    val accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
    for (service in accessibilityServices){
        // Matches when the service id, in the form package/class, contains this app's package
        // name; the first match returns, and an empty list gives false.
        if (service.id.contains(context.packageName)){
            return true
        }
    }
    return false
}

@SuppressLint("SuspiciousIndentation")
suspend fun autoOpenAccessibilityService(context: Context): Boolean = withContext(Dispatchers.Default) {
    // Returns early so an enabled service is not appended a second time.
    if (evoAccessibilityServiceIsEnable(context)) return@withContext true
    try{
        Log.d("SettingsActivity", "autoOpenAccessibilityService: ")
        // Append the gesture service to the enabled accessibility services and switch accessibility on
        val accessibilityValue: String? = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        // Joins the existing value (if any) and this app's component with a colon, the separator
        // that setting uses.
        val prefix = if (accessibilityValue.isNullOrEmpty()) "" else "$accessibilityValue:"
        Settings.Secure.putString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "$prefix${context.packageName}/${context.packageName}.gesture.GestureService")
        // Also turns on the global accessibility switch, since listed services do not run while it
        // is off.
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        // Pauses 300 ms before reporting success.
        delay(300)
    }catch (_: SecurityException){
        // Either write throws this when the app may not change secure settings, so the caller gets
        // false.
        return@withContext false
    }
    true
}
