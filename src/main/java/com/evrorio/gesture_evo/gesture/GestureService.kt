/*
 * An accessibility service that feeds window events, configuration changes and screen broadcasts
 * into a GestureManager, and offers suspending helpers for screenshots and taps. onCreate creates
 * the Job behind this coroutine scope. onServiceConnected then registers the broadcast receiver,
 * builds the GestureManager on the main thread after a one-second delay, and runs startup tasks on
 * IO. Until that manager exists, the safe calls on gestureManager silently drop events. onDestroy
 * unregisters the receiver and cancels the job, which cancels every coroutine launched from this
 * scope.
 */
package com.evrorio.gesture_evo.gesture

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Path
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.view.Display
import android.view.accessibility.AccessibilityEvent
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import com.evrorio.gesture_evo.utils.RecentAppsRecorder
import com.evrorio.gesture_evo.utils.icon.IconHelper
import com.evrorio.gesture_evo.utils.shizuku.initShizukuService
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class GestureService : AccessibilityService(), CoroutineScope {
    private val gestureBroadcastReceiver: GestureBroadcastReceiver = GestureBroadcastReceiver()
    private var gestureManager: GestureManager? = null
    /**
     * Screenshot callbacks run on this pool: one core thread, at most two threads, an extra idle
     * thread kept for 30 seconds, and room for ten queued tasks.
     */
    private val takeCaptureService: ExecutorService = ThreadPoolExecutor(
        1, 2, 30L,
        TimeUnit.SECONDS,
        ArrayBlockingQueue(10)
    )

    /**
     * Fetched on the first screen-off broadcast and reused after that.
     */
    private var powerManager: PowerManager? = null

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        gestureManager?.onWindowStateChanged(event)
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        initReceiver()
        launch(Dispatchers.Main) {
            // Events that arrive during this delay reach a null manager and are ignored.
            delay(1000)
            gestureManager = GestureManager(this@GestureService, this)
        }

        // These startup steps run one after another on an IO thread, separately from the
        // main-thread manager creation above.
        launch(Dispatchers.IO) {
            ActivationManager.checkActivationStatus(applicationContext)
            DynamicColorCaptureActivity.startActivity(this@GestureService, this@GestureService)
            RecentAppsRecorder.initLauncherPackagesInDB(applicationContext)
            initShizukuService(applicationContext)
        }
    }

    private fun initReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        // The overload that takes an export flag exists only from API 33, so older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(gestureBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(gestureBroadcastReceiver, intentFilter)
        }
        // Tracked so that onDestroy unregisters only a registered receiver, because unregistering
        // an unknown receiver throws IllegalArgumentException.
        gestureBroadcastReceiver.isReceiverRegistered = true
    }

    override fun onInterrupt() {
    }


    /**
     * The getter reads job each time it is used, so launching before onCreate assigns job throws
     * UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    lateinit var job: Job

    override fun onCreate() {
        super.onCreate()
        job = Job()
        this.setTheme(com.google.android.material.R.style.Theme_Material3_DayNight)
        launch {
            IconHelper.initIconPackPkg(this@GestureService.applicationContext)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (gestureBroadcastReceiver.isReceiverRegistered)
            unregisterReceiver(gestureBroadcastReceiver)
        job.cancel()
        takeCaptureService.shutdown()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        gestureManager?.onConfigurationChanged(newConfig)
    }

    /**
     * Suspends until the system callback resumes it, and is not cancellable while waiting. It
     * resumes with null below API 30, on callback failure, or when the buffer cannot be wrapped.
     * The wrapped bitmap is hardware-backed, so it is copied into a mutable ARGB_8888 bitmap that
     * callers can read and draw on.
     */
    suspend fun takeScreenshot(): Bitmap? = suspendCoroutine { con ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            takeScreenshot(
                Display.DEFAULT_DISPLAY,
                takeCaptureService,
                object : TakeScreenshotCallback {
                    override fun onSuccess(screenshot: ScreenshotResult) {
                        val bitmap = Bitmap.wrapHardwareBuffer(screenshot.hardwareBuffer, screenshot.colorSpace)
                        bitmap?.let {
                            Log.d(TAG, "takeScreenshot success")
                            val copy = it.copy(Bitmap.Config.ARGB_8888, true)
                            it.recycle()
                            screenshot.hardwareBuffer.close()
                            con.resume(copy)
                        } ?: run {
                            screenshot.hardwareBuffer.close()
                            Log.d(TAG, "takeScreenshot onFailure: bitmap is null")
                            con.resume(null)
                        }
                    }

                    override fun onFailure(errorCode: Int) {
                        Log.d(TAG, "takeScreenshot onFailure: $errorCode")
                        con.resume(null)
                    }
                }
            )
        } else {
            con.resume(null)
        }
    }

    companion object {
        private const val TAG = "GestureService"
    }

    private inner class GestureBroadcastReceiver : BroadcastReceiver() {
        var isReceiverRegistered = false

        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "onReceive: ${intent.action}")
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    // Screen-off counts only if the device has stopped being interactive. If
                    // isInteractive is still true, the floating views stay active.
                    if (powerManager == null) {
                        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                    }
                    if (powerManager?.isInteractive == true) {
                        return
                    }
                    gestureManager?.inactiveAllFloating()
                }

                // Floating views return only on unlock, not on screen-on. Screen-on and
                // configuration-change broadcasts match no branch and do nothing.
                Intent.ACTION_USER_PRESENT -> {
                    gestureManager?.activeSomeFloating()
                }
            }

        }
    }

    /**
     * Performs a tap by dispatching a single-point stroke at (x, y) that lasts duration
     * milliseconds, 100 by default. It resumes true when the gesture completes and false when it
     * is cancelled or rejected. A duration of zero or less makes StrokeDescription throw
     * IllegalArgumentException.
     */
    suspend fun performClickAsync(
        x: Float,
        y: Float,
        duration: Long = 100
    ): Boolean = suspendCancellableCoroutine { continuation ->
        if ((x < 0 || y < 0)) {
            // The lambda runs only if the caller's coroutine was already cancelled when this
            // resume happens.
            continuation.resume(false) {
                Log.d(TAG, "Click cancelled: negative position")
            }
        } else {
            val path = Path().apply {
                moveTo(x, y)
            }
            val gestureBuilder = GestureDescription.Builder().apply {
                addStroke(GestureDescription.StrokeDescription(path, 0, duration))
            }
            Log.d(TAG, "performClickAsync: start click")
            // With a null handler, the result callback is delivered on the service's main thread.
            val dispatched = dispatchGesture(
                gestureBuilder.build(),
                object : GestureResultCallback() {
                    override fun onCompleted(gestureDescription: GestureDescription?) {
                        Log.d(TAG, "onCompleted: click completed")
                        continuation.resume(true) {
                            Log.d(TAG, "Click cancelled: after completion")
                        }
                    }

                    override fun onCancelled(gestureDescription: GestureDescription?) {
                        Log.d(TAG, "onCancelled: click cancelled")
                        continuation.resume(false) {
                            Log.d(TAG, "Click cancelled: by system")

                        }
                    }
                },
                null
            )
            if (!dispatched) {
                continuation.resume(false) {
                    Log.d(TAG, "Click cancelled: gesture rejected")
                }
            }
        }
    }
}
