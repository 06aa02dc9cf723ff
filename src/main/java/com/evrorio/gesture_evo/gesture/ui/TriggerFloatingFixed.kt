/*
 * Manages small accessibility-overlay windows pinned to the bottom-left and bottom-right screen
 * corners that serve as gesture trigger areas. Each enabled corner gets one view sized from
 * TriggerFixedConfig, and the view is tracked both in a list and in a map keyed by corner.
 * reloadConfig walks every CornerPos, adding or removing views and then resizing and offsetting
 * them, and refreshes the system-gesture exclusion after each change. The work mode sets how the
 * views look and whether touches are forwarded to triggerTouchProxyCallBack. The suspend entry
 * points switch to the main thread because they touch views and the window manager.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.google.android.material.imageview.ShapeableImageView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.gesture.config.CornerPos
import com.evrorio.gesture_evo.gesture.config.TriggerFixedConfig
import com.evrorio.gesture_evo.gesture.config.WorkMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TriggerFloatingFixed(private val context: GestureService) {
    companion object {
        const val TAG = "TriggerFloatingFixed"
    }

    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    /**
     * The list and the map hold the same views: buildView adds to both, and updateCornerEnabled
     * removes from both.
     */
    private val triggerViews = mutableListOf<ShapeableImageView>()
    private val triggerViewsMap = mutableMapOf<CornerPos, ShapeableImageView>()
    /**
     * Callers replace this to receive forwarded touches; the default is an anonymous
     * implementation that overrides nothing.
     */
    var triggerTouchProxyCallBack = object : TriggerFixedTouchProxyCallBack {}
    var config: TriggerFixedConfig = TriggerFixedConfig()
    /**
     * Starts as ACTIVE, so views built before any setWorkMode call are transparent and visible.
     */
    private var workMode: WorkMode = WorkMode.ACTIVE

    fun getWorkMode(): WorkMode {
        return workMode
    }

    suspend fun setWorkMode(newWorkMode: WorkMode) = withContext(Dispatchers.Main) {
        Log.d(TAG, "setWorkMode: $newWorkMode")
        workMode = newWorkMode
        // A mode not listed here is stored but leaves the views unchanged.
        when (getWorkMode()) {
            WorkMode.CONFIG -> show(true)
            WorkMode.INACTIVE -> hide()
            WorkMode.ACTIVE -> show(false)
            else -> {}
        }
    }

    /**
     * Both variants of a side (LH/LV, RH/RV) share the same gravity and differ only in their
     * configured size. The !! throws if the config has no dimensions for this corner. The vertical
     * offset is not set here; reloadConfig applies it right after through updateCornerDimensions.
     */
    private fun buildView(cornerPos: CornerPos): ShapeableImageView {
        val lp = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.RGBA_8888
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            gravity = when (cornerPos) {
                CornerPos.LH, CornerPos.LV -> Gravity.START or Gravity.BOTTOM
                CornerPos.RH, CornerPos.RV -> Gravity.END or Gravity.BOTTOM
            }
            val size = config.cornerDimensions[cornerPos]!!
            width = size.first.toInt()
            height = size.second.toInt()
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.gesture_trigger_view, null) as ShapeableImageView
        // Matches the current mode, so a view added in the middle of a mode looks like those
        // styled by show or hide.
        view.setBackgroundColor(context.getColor(if (workMode == WorkMode.CONFIG) R.color.blue else R.color.transparent))
        if (workMode == WorkMode.INACTIVE) {
            view.visibility = View.GONE
        }
        view.setOnTouchListener(FloatingOnTouchListener(cornerPos))
        windowManager.addView(view, lp)
        triggerViews += view
        triggerViewsMap[cornerPos] = view
        return view
    }

    // Keeps system edge gestures from stealing touches over the trigger areas
    private fun exclusionSystemGesture() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        // All rects are cleared first, then each view gets one rect in its own local coordinates
        // covering its layout size, e.g. Rect(0,0,40,300) for a 40x300 trigger. Views that are no
        // longer tracked are not touched.
        triggerViews.forEach { v ->
            v.systemGestureExclusionRects = mutableListOf()
        }
        triggerViews.forEach { v ->
            val loc = IntArray(2)
            v.getLocationOnScreen(loc)
            val exclusionRect = Rect(
                0,
                0,
                v.layoutParams.width,
                v.layoutParams.height
            )
            v.systemGestureExclusionRects = listOf(exclusionRect)
        }
    }

    /**
     * The event coordinates are taken as relative to a trigger view, so the check is whether the
     * point lies inside the width and height of any tracked view. For example, (10,50) against a
     * 40x300 view gives touchRect (10,50,11,51), which intersects. With no views it returns false.
     */
    fun withinTrigger(event: MotionEvent): Boolean {
        val triggerRect = Rect()
        val touchRect = Rect(event.x.toInt(), event.y.toInt(), event.x.toInt() + 1, event.y.toInt() + 1)
        triggerViews.forEach {
            // Reset on every pass because intersect shrinks triggerRect in place.
            triggerRect.apply {
                left = 0
                top = 0
                right = left + it.width
                bottom = top + it.height
            }
            if (triggerRect.intersect(touchRect)) {
                return true
            }
        }
        return false
    }

    private fun show(showPrompt: Boolean) {
        val color = context.getColor(if (showPrompt) R.color.blue else R.color.transparent)
        triggerViews.forEach {
            it.setBackgroundColor(color)
            if (it.visibility != View.VISIBLE) {
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun hide() {
        triggerViews.forEach {
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The first exception ends the loop and is only printed; the collections are left as they are.
     */
    fun removeView() {
        try {
            triggerViews.forEach {
                windowManager.removeView(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing for a disabled corner, one with no view or one with no configured size. With
     * BOTTOM gravity, y moves the window up from the bottom edge, and a missing offset keeps it at
     * the edge.
     */
    private fun updateCornerDimensions(cornerPos: CornerPos) {
        if (!isCornerEnabled(cornerPos)) return
        val view = triggerViewsMap[cornerPos] ?: return
        val size = config.cornerDimensions[cornerPos] ?: return
        val lp = view.layoutParams as WindowManager.LayoutParams
        lp.width = size.first.toInt()
        lp.height = size.second.toInt()
        lp.y = config.cornerOffsets[cornerPos] ?: 0
        windowManager.updateViewLayout(view, lp)
        exclusionSystemGesture()
    }

    /**
     * The !! throws if the corner is missing from cornerEnabled. Only a mismatch between the
     * config and the existing view changes anything.
     */
    fun updateCornerEnabled(cornerPos: CornerPos) {
        val isEnabled = config.cornerEnabled[cornerPos]!!
        val view = triggerViewsMap[cornerPos]
        if (isEnabled && view == null) {
            buildView(cornerPos)
        } else if (!isEnabled && view != null) {
            windowManager.removeView(view)
            this.triggerViews.remove(view)
            triggerViewsMap.remove(cornerPos)
        }
        exclusionSystemGesture()
    }

    fun isCornerEnabled(cornerPos: CornerPos): Boolean {
        return config.cornerEnabled[cornerPos] == true
    }

    /**
     * Runs on the service's coroutine scope. The enabled pass comes first for each corner, so a
     * newly built view receives its size and offset in the same pass.
     */
    fun reloadConfig(newConfig: TriggerFixedConfig): Job = context.launch(Dispatchers.Main) {
        config = newConfig
        CornerPos.entries.forEach {
            updateCornerEnabled(it)
            updateCornerDimensions(it)
        }
    }

    /**
     * Returns false when there is no view for the corner or when it is not attached to a window
     * (null windowToken). The layout update happens synchronously inside the suspend block, so the
     * result reflects whether updateViewLayout threw.
     */
    suspend fun listenTouch(cornerPos: CornerPos, isListen: Boolean): Boolean = withContext(Dispatchers.Main) {
        val view = triggerViewsMap[cornerPos] ?: return@withContext false
        if (view.windowToken == null){
            return@withContext false
        }
        try {
            val lp = view.layoutParams as WindowManager.LayoutParams
            // Toggling FLAG_NOT_TOUCHABLE lets touches pass through the trigger window
            if (isListen) {
                lp.flags =
                    lp.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
            } else {
                lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            }
            return@withContext suspendCancellableCoroutine { continuation ->
                try {
                    windowManager.updateViewLayout(view, lp)
                    continuation.resume(true) { }
                } catch (e: Exception) {
                    e.printStackTrace()
                    continuation.resume(false) { }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * Returns true at once when the view already has the target visibility. Otherwise it suspends
     * until the next pre-draw pass after the change, so callers resume once the new visibility is
     * being laid out.
     */
    suspend fun setVisibility(cornerPos: CornerPos, isVisible: Boolean): Boolean = withContext(Dispatchers.Main) {
        val view = triggerViewsMap[cornerPos] ?: return@withContext false
        if (view.windowToken == null) {
            return@withContext false
        }
        try {
            val targetVisibility = if (isVisible) View.VISIBLE else View.GONE
            if (view.visibility == targetVisibility) {
                return@withContext true
            }
            view.visibility = targetVisibility
            return@withContext suspendCancellableCoroutine{ continuation ->
                view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removed first so that it resumes the continuation only once.
                        view.viewTreeObserver.removeOnPreDrawListener(this)
                        continuation.resume(true) { }
                        return true
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * Inner so it can read the outer work mode. It returns false in every mode, so the view's own
     * touch handling still runs after the event is forwarded.
     */
    inner class FloatingOnTouchListener(val cornerPos: CornerPos) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (getWorkMode()) {
                WorkMode.CONFIG -> triggerTouchProxyCallBack.onTouch(cornerPos, event)
                WorkMode.ACTIVE -> triggerTouchProxyCallBack.onTouch(cornerPos, event)
                else -> return false
            }
            return false
        }
    }
}
