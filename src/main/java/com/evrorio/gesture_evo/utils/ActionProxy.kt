/*
 * Turns an action link into a concrete launch or event. The constructor parses the link path into
 * a GestureActionType and its query parameters into flags, a package, a user serial, a URI and
 * shell text, and execute dispatches on that type. App launches go through launcherAPP, which
 * picks a broadcast-based freeform launch, a cross-profile launch via LauncherApps, or
 * launchIntent; launchIntent may in turn use the share-chooser handshake or the ActivityOptions
 * built by getActivityOptions. Other actions are posted to EventBusManager or NotificationService
 * instead. The freeform and newWindow fields are read by the launch helpers at call time, so
 * execute can change freeform just before launching.
 */
package com.evrorio.gesture_evo.utils

import android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.UserManager
import android.provider.Settings
import android.util.Log

import com.evrorio.gesture_evo.utils.PreferencesKeys

import com.evrorio.gesture_evo.ShareOpenAppProxyActivity
import com.evrorio.gesture_evo.gesture.AccessibilityActionEvent
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.InspireEvent
import com.evrorio.gesture_evo.gesture.KeyboardEvent
import com.evrorio.gesture_evo.gesture.PointerEvent
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.notification.NotificationEvent
import com.evrorio.gesture_evo.notification.NotificationService
import com.evrorio.gesture_evo.search.QuickSearchActivity
import com.evrorio.gesture_evo.utils.app.AShell
import com.evrorio.gesture_evo.utils.app.AShizuku
import com.evrorio.gesture_evo.utils.application.HPackages

import java.lang.reflect.InvocationTargetException
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.lsposed.hiddenapibypass.HiddenApiBypass

import unnamed.FreeFormUtils

/**
 * All parsing runs in the property initializers, so a userId that is not numeric throws
 * NumberFormatException while constructing the object, before execute is ever called.
 */
class ActionProxy(private val context: Context, linkString: String) {
    private val link = Uri.parse(linkString)
    val event = GestureActionType
        .valueOfSafe(link.path?.replace("/", "") ?: "")
    /**
     * Mutable because the FREEFORM_FOREGROUND branch sets it to true before delegating to
     * launcherAPP.
     */
    var freeform = link.getBooleanQueryParameter("freeform", false)
    var newWindow = link.getBooleanQueryParameter("newWindow", false)
    /**
     * A user serial number, later resolved with getUserForSerialNumber; when absent it is 0, which
     * launcherAPP treats as the current user because it only takes the cross-profile path when the
     * value is above 0.
     */
    val userId = link.getQueryParameter("userId")?.toLong() ?: 0L
    val pkg: String? = link.getQueryParameter("pkg")
    val otherLink: String? = link.getQueryParameter("uri")
    val shell: String? = link.getQueryParameter("shell")
    val isNotification = link.getBooleanQueryParameter("notification", false)
    /**
     * Inverted when building PointerEvent: a link with timeout=true asks for no touch view.
     */
    val timeout = link.getBooleanQueryParameter("timeout", false)

    suspend fun execute() {
        Log.d("ActionProxy", "$link  event: $event")
        when (event) {
            GestureActionType.OPEN_APP -> {
                pkg ?: return
                // 如果冻结则先解冻
                if (HPackages.isAppDisabled(pkg)) {
                    AShizuku.operate(pkg, true, context)
                }
                launcherAPP(pkg)
            }

            GestureActionType.FREEZE_APP -> {
                pkg ?: return
                AShizuku.operate(pkg, enable = false, context = context)
            }

            GestureActionType.RECENT_APP -> {
                pkg ?: return
                // With the notification flag no app is launched; a NotificationEvent carrying the
                // package and the freeform flag is posted instead.
                if (isNotification)
                    NotificationService.produceNotificationEvent(NotificationEvent(pkg, freeform))
                else launcherAPP(pkg)
            }

            GestureActionType.SCREEN_CONTENT -> {
                EventBusManager.produceInspireEvent(InspireEvent())
            }

            GestureActionType.OTHER_LINK, GestureActionType.OTHER_SHORTCUT -> {
                otherLink ?: return
                // A missing pkg becomes an empty string, which launchUri takes to mean the intent
                // is not restricted to any package.
                launchUri(otherLink, pkg ?: "")
            }

            GestureActionType.OPEN_ACTIVITY -> {
                val exported = link.getBooleanQueryParameter("isExported", false)
                val activityName = link.getQueryParameter("activityName")
                // Only a non-exported activity with both names present takes the assistant route;
                // when freeform is set the app's launch intent is started first, then the
                // activity.
                if (pkg != null && activityName != null && !exported) {
                    if (freeform) launcherAPP(pkg)
                    launchTemporaryAssistant(context, pkg, activityName)
                } else {
                    // Exported activities, or links missing pkg or activityName, fall back to
                    // starting the uri parameter like OTHER_LINK.
                    otherLink ?: return
                    launchUri(otherLink, pkg ?: "")
                }
            }

            GestureActionType.OPEN_SHELL -> {
                shell ?: return
                launchShell(shell)
            }

            GestureActionType.KEYBOARD -> {
                EventBusManager.produceKeyboardEvent(KeyboardEvent(true))
            }

            GestureActionType.SEARCH -> {
                val query = link.getQueryParameter("query")
                Intent(context, QuickSearchActivity::class.java).apply {
                    // Required when the context is not an Activity, since starting an activity
                    // outside one needs a new task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("query", query)
                    context.startActivity(this)
                }

            }

            GestureActionType.ACC_ACTION -> {
                // toInt below throws NumberFormatException if accAction is not numeric.
                val accAction = link.getQueryParameter("accAction") ?: return
                // Only the screenshot action is held back, by 500 ms; every other accessibility
                // action is posted at once.
                if (accAction.toInt() == GLOBAL_ACTION_TAKE_SCREENSHOT)
                    delay(500)

                AccessibilityActionEvent(accAction.toInt()).let {
                    EventBusManager.produceAccessibilityActionEvent(it)
                }
            }

            GestureActionType.CLIPBOARD_ACTION -> {
                val clip = link.getQueryParameter("clipAction")
                val i = Intent(context, ShareOpenAppProxyActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.putExtra("clipAction", clip)
                context.startActivity(i)
                return
            }

            GestureActionType.FREEFORM_FOREGROUND -> {
                // Takes the first entry RecentAppsRecorder returns; an empty result ends the
                // action without launching anything.
                val recentApp = RecentAppsRecorder.getRecentApps(1, 16)
                    .firstOrNull() ?: return
                // Set on the field rather than passed along, because launcherAPP and launchIntent
                // both read freeform when they run.
                freeform = true
                launcherAPP(recentApp.pkgName)
            }

            GestureActionType.POINTER -> {
                val pointerEvent = PointerEvent(true, needShowTouchView = !timeout)
                EventBusManager.producePointerEvent(pointerEvent)
            }

            else -> {}
        }
    }

    /**
     * Resolves the package's launch intent and does nothing if none exists. The first matching
     * branch wins: freeform with use_mi_window beats a work-profile user, so freeform=true,
     * use_mi_window=true, userId=10 sends the broadcasts and ignores userId. The Boolean results
     * of the helpers are discarded.
     */
    private suspend fun launcherAPP(pkg: String) {
        withContext(Dispatchers.Default) {
            val intent = context.packageManager.getLaunchIntentForPackage(pkg) ?: return@withContext
            // Reads one snapshot of the settings store; an unset key counts as false.
            val settings = context.settingsStore.data.first()
            val mi = settings[PreferencesKeys.booleanKey("use_mi_window")] ?: false
            if (freeform && mi)
                launchIntentMi(intent)
            else if (userId > 0)
                launchAndroidForWork(intent.component)
            else
                launchIntent(intent)
        }
    }

    /**
     * URI_ALLOW_UNSAFE lets the parsed intent keep fields such as URI-permission flags. A parse
     * error or any other exception is caught and yields false; otherwise the result is whatever
     * launchIntent returns.
     */
    private suspend fun launchUri(uri: String, pkgName: String): Boolean {
        return try {
            val intent = Intent.parseUri(uri, Intent.URI_ALLOW_UNSAFE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (pkgName.isNotEmpty()) {
                intent.setPackage(pkgName)
            }
            launchIntent(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private suspend fun launchShell(shell: String) {
        // "adb shell ls" becomes "ls"; the prefixes are removed in this order, so "shell adb ls"
        // becomes "adb ls".
        val r = shell.removePrefix("adb ").removePrefix("shell ")
        // Only the success flag is used; a failure shows a toast on the UI thread.
        val (success, _) = AShell.doCmd(context, command = r)
        if (!success)
            ToastHelper.showInUIThread(context, text = "Root(Shizuku)权限获取失败")
    }

    /**
     * 启动Android for Work的应用
     * @param componentName
     * @return
     */
    @SuppressLint("InlinedApi")
    private suspend fun launchAndroidForWork(componentName: ComponentName?): Boolean {
        // Starts the component's main activity in the user identified by the userId serial; any
        // exception, including from an unresolvable serial or component, turns into false.
        return withContext(Dispatchers.Default) {
            // 当前应用的用户
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager

            val launcher = context.getSystemService(Context.LAUNCHER_APPS_SERVICE)
                    as LauncherApps
            var result = true
            try {
                val users = userManager.getUserForSerialNumber(userId)
                // Freeform options are only built when freeform is set; otherwise the launcher
                // uses its defaults.
                val options = if (freeform) getActivityOptions().toBundle() else null
                launcher.startMainActivity(componentName, users, null, options)
            } catch (e: Exception) {
                result = false
            }
            result
        }
    }

    /** Launch an intent */
    @SuppressLint("WrongConstant")
    private suspend fun launchIntent(intent: Intent): Boolean {
        return withContext(Dispatchers.Default) {
            // MULTIPLE_TASK with NEW_TASK makes each launch open a separate task instead of
            // bringing back an existing one.
            if (newWindow) {
                @SuppressLint("InlinedApi")
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
            }
            try {
                if (freeform.not())
                    context.startActivity(intent)
                else {
                    // For one specific RomFreeFormCode the launch goes through the share-chooser
                    // handshake; true is returned once it completes, whatever its result.
                    if (Rom.getFreeFormCode(context) == Rom.RomFreeFormCode.VIVO.code) {
                        shareOpenIntent(intent)
                    } else {
                        val options = getActivityOptions()
                        context.startActivity(intent, options.toBundle())
                    }
                }
                true
            } catch (ignored: ActivityNotFoundException) {
                false
            } catch (ignored: SecurityException) {
                false
            }
        }
    }

    /** Launch an intent through the Mi-Freeform broadcasts */
        @SuppressLint("WrongConstant")
        private suspend fun launchIntentMi(intent: Intent) {
            // Sends two broadcasts to the same package: the first carries the activity class name
            // and the user serial, the second the flattened component. getPackage() may be null on
            // the intent passed in, in which case that extra is null.
            withContext(Dispatchers.Default) {
                val freeformIntent = Intent("com.sunshine.freeform.start_freeform")
                freeformIntent.setPackage("com.sunshine.freeform")
                freeformIntent.putExtra("packageName", intent.getPackage())
                freeformIntent.putExtra("activityName", intent.component?.className)
                if (userId > -1)
                    freeformIntent.putExtra("userId", userId)
                context.sendBroadcast(freeformIntent)

                // 使用MIUI小窗打开
                val miFreeformIntent = Intent("com.sunshine.freeform.start_by_mi_freeform")
                miFreeformIntent.setPackage("com.sunshine.freeform")
                miFreeformIntent.putExtra("packageName", intent.getPackage())
                miFreeformIntent.putExtra("activityName", intent.component?.flattenToString())

                context.sendBroadcast(miFreeformIntent)
            }
        }

    companion object {
        /**
         * Process-wide guard so the SearchManager exemption is added once it has succeeded; if
         * addHiddenApiExemptions throws, the flag stays false and the next call tries again.
         */
        private var launchAssistAPIPass = false
        fun allowReflectionLaunchAssist() {
            if (launchAssistAPIPass) return
            HiddenApiBypass.addHiddenApiExemptions("Landroid/app/SearchManager")
            launchAssistAPIPass = true
        }


        //通过反射允许使用未公开的API
        private var activityOptionsAPIPass = false
        /**
         * Probes setLaunchWindowingMode on the options passed in; only when the method cannot be
         * found is the ActivityOptions exemption added. The flag is set after any of the caught
         * outcomes, so the probe is not repeated.
         */
        fun allowReflectionActivityOptions(options: ActivityOptions) {
            if(activityOptionsAPIPass) return
            try {
                // 尝试调用 setLaunchWindowingMode 方法（5 为自由窗口模式）
                val method =
                    ActivityOptions::class.java.getMethod("setLaunchWindowingMode", Int::class.java)
                method.invoke(options, 5)
            } catch (e: NoSuchMethodException) {
                // 如果出现 NoSuchMethodException 异常，使用 HiddenApiBypass 绕过限制
                HiddenApiBypass.addHiddenApiExemptions("Landroid/app/ActivityOptions")
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            activityOptionsAPIPass = true
        }
    }

    /* ---------------- ShareOpen 结果 ---------------- */

    data class ShareOpenResult(
        val requestId: String,
        val success: Boolean,
        val data: Intent? = null
    )

    object ShareOpenResultManager {
        /**
         * With no replay, a result emitted before awaitResult starts collecting is dropped; the
         * one-slot buffer lets tryEmit succeed without suspending while a collector is slow.
         */
        private val _resultFlow = MutableSharedFlow<ShareOpenResult>(extraBufferCapacity = 1)

        /**
         * Suspends until a result with the matching id arrives; results for other ids are skipped.
         */
        suspend fun awaitResult(requestId: String): ShareOpenResult =
            _resultFlow.first { it.requestId == requestId }

        fun sendResult(result: ShareOpenResult) {
            _resultFlow.tryEmit(result)
        }
    }

    /* ---------------- ShareOpen 输入（发送） ---------------- */

    suspend fun shareOpenIntent(
        targetIntent: Intent,
        timeoutMillis: Long = 10_000
    ): ShareOpenResult {
        // A fresh id per request lets concurrent calls each pick out their own result from the
        // shared flow.
        val requestId = UUID.randomUUID().toString()

        val i = Intent(Intent.ACTION_SEND).apply {
            component = ComponentName(
                context.packageName,"${context.packageName}.ShareOpenAppProxyActivity"
            )
            type = "text/plain"
            putExtra("REQUEST_ID", requestId)
            putExtra(Intent.EXTRA_INTENT, targetIntent)
            // The target intent travels as EXTRA_INTENT and its package as the shared text; the
            // explicit component is wrapped in a chooser before starting.
            putExtra(Intent.EXTRA_TEXT, targetIntent.getPackage())
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        val chooser = Intent.createChooser(i, null)
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)

        // If no matching result arrives within the timeout, 10 seconds by default, a failed result
        // with null data is returned.
        return withTimeoutOrNull(timeoutMillis) {
            ShareOpenResultManager.awaitResult(requestId)
        } ?: ShareOpenResult(requestId, false, null)
    }



    /**
     * 通过临时将 Assistant 指向目标 Activity 并唤起助手来启动它，然后恢复原值
     */
    suspend fun launchTemporaryAssistant(
        context: Context, pkg: String, activity: String
    ): Boolean = withContext(Dispatchers.IO) {
        val sm = context.getSystemService(Context.SEARCH_SERVICE) as? SearchManager
        val cr = context.contentResolver
        // May be null when no assistant is set; that null is what gets written back afterwards.
        val oldValue = Settings.Secure.getString(cr, "assistant")
        val newValue = ComponentName(pkg, activity).flattenToString()

        try {
            // Exemptions are added before the reflective lookup of launchAssist.
            allowReflectionLaunchAssist()
            Settings.Secure.putString(cr, "assistant", newValue)
            sm ?: return@withContext false
            val launchAssist =
                sm.javaClass.getMethod("launchAssist", Bundle::class.java)
            launchAssist.invoke(sm, Bundle())
            // The setting stays pointed at the target for at least this 100 ms after launchAssist
            // returns, then the old value is written back.
            delay(100)
            Settings.Secure.putString(cr, "assistant", oldValue)
            return@withContext true
        } catch (t: Throwable) {
            try {
                Settings.Secure.putString(cr, "assistant", oldValue)
            } catch (_: Throwable) {
            }
            return@withContext false
        }
    }

    /**
     * The windowing mode comes from Rom.getFreeFormCode; any reflection failure is swallowed, so
     * the options may carry only launch bounds.
     */
    suspend fun getActivityOptions(): ActivityOptions {
        val options = ActivityOptions.makeBasic()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                allowReflectionActivityOptions(options)
            val setLaunchWindowingMode = ActivityOptions::class.java.getMethod(
                "setLaunchWindowingMode",
                Int::class.javaPrimitiveType
            )
            setLaunchWindowingMode.invoke(
                options, Rom.getFreeFormCode(context)
            )
            if (Rom.isHuawei(context)) {
                val setLaunchStackId = ActivityOptions::class.java.getMethod(
                    "setLaunchStackId",
                    Int::class.javaPrimitiveType
                )
                setLaunchStackId.invoke(options, 2)
            }
        } catch (_: Exception) {
            // NOP
        }

        // Bounds are applied even when every reflective call above failed.
        val rect = context.settingsStore.let { FreeFormUtils.getRect(context, it, false) }
        options.setLaunchBounds(rect)
        return options
    }
}
