/*
 * Shows the free triggers as accessibility overlay windows: one TriggerView window per enabled
 * trigger that FreeTriggerDataManager stores (with its action list loaded), plus a second window
 * mirrored across the screen for a trigger with FLAG_MIRROR. Every touch goes to the given
 * TriggerCallBack. A trigger shows and listens only while the triggers are enabled, the screen's
 * orientation is one of its flags and the foreground package passes its black or white list. In
 * config mode the triggers show in blue, all of them or just the one being edited.
 */
package com.evrorio.gesture_evo.gesture

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.config.FreeTriggerDataManager
import com.evrorio.gesture_evo.gesture.config.readTriggers
import com.evrorio.gesture_evo.gesture.ui.TriggerCallBack
import com.evrorio.gesture_evo.gesture.ui.TriggerView
import com.evrorio.gesture_evo.utils.ScreenUtil
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class FreeTriggerFloating(
    private val context: GestureService,
    private val triggerCallBack: TriggerCallBack
) {
    companion object {
        const val TAG = "FreeTriggerFloating"

        /**
         * True while the triggers are enabled, that is, not switched off by the tile or the
         * screen going off.
         */
        var realTriggerIsEnable = false
            private set

        /**
         * The state the tile asks for; resetAllTriggerEnable brings the triggers back only when
         * it is true.
         */
        var expectTriggerIsEnable = true
    }

    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private val triggerViewGroups = LinkedHashMap<String, TriggerViewGroup>()
    private var isConfig = false
    /**
     * With a tag, config mode shows only that trigger.
     */
    private var configTag: String? = null
    private var orientation = context.resources.configuration.orientation
    private var foregroundPackage = ""

    init {
        context.launch(Dispatchers.Main) {
            expectTriggerIsEnable =
                context.settingsStore.data.first()[booleanPreferencesKey("gesture_tile_enable")] ?: true
            reloadTriggers()
            resetAllTriggerEnable()
        }
    }

    /**
     * Removes every trigger window and builds them again from the stored triggers.
     */
    suspend fun reloadTriggers() {
        val triggers = FreeTriggerDataManager.readTriggers(context)
        withContext(Dispatchers.Main) {
            triggerViewGroups.values.forEach { it.cleanUp(windowManager) }
            triggerViewGroups.clear()
            triggers.filter { it.enable }.forEach { trigger ->
                val group = TriggerViewGroup(trigger.tag, buildView(trigger, false))
                if (trigger.getState(FreeTriggerConfig.FLAG_MIRROR)) {
                    group.mirrorView = buildView(trigger, true)
                }
                triggerViewGroups[trigger.tag] = group
            }
            refreshTriggers()
        }
    }

    private fun buildView(trigger: FreeTriggerConfig, isMirror: Boolean): TriggerView {
        val view = TriggerView(context)
        view.triggerConfig = trigger
        view.isMirror = isMirror
        view.triggerCallBack = triggerCallBack
        windowManager.addView(view, buildLayoutParams(trigger, isMirror))
        return view
    }

    /**
     * Width and height are in dp; the relative values place the window between the screen's left
     * and right (top and bottom) edges. The mirror sits at the same place seen from the right.
     */
    private fun buildLayoutParams(trigger: FreeTriggerConfig, isMirror: Boolean) =
        WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            gravity = Gravity.START or Gravity.TOP
            width = trigger.width.dp2px.toInt()
            height = trigger.height.dp2px.toInt()
            val screenWidth = ScreenUtil.getScreenRealWidth(context, false)
            val screenHeight = ScreenUtil.getScreenRealHeight(context, false)
            x = ((screenWidth - width) * trigger.xRelativeValue).toInt()
            y = ((screenHeight - height) * trigger.yRelativeValue).toInt()
            if (isMirror) x = screenWidth - width - x
        }

    /**
     * Applies the enable, config, orientation and package state to every trigger window.
     */
    private fun refreshTriggers() {
        val color = context.getColor(if (isConfig) R.color.blue else R.color.transparent)
        triggerViewGroups.values.forEach { group ->
            group.getAllViews().forEach { view ->
                val trigger = view.triggerConfig
                // Configuration.ORIENTATION_PORTRAIT and _LANDSCAPE equal FLAG_PORTRAIT and
                // FLAG_LANDSCAPE.
                view.enabledOrientation = trigger.getState(orientation)
                view.enabledPackage = packageAllowed(trigger)
                val show = if (isConfig) configTag == null || configTag == group.tag
                else realTriggerIsEnable && view.enabledOrientation && view.enabledPackage
                view.setBackgroundColor(color)
                view.isActivated = show
                view.visibility = if (show) View.VISIBLE else View.GONE
            }
        }
    }

    private fun packageAllowed(trigger: FreeTriggerConfig): Boolean = when {
        trigger.getState(FreeTriggerConfig.FLAG_BLACKLIST) -> foregroundPackage !in trigger.blackList
        trigger.getState(FreeTriggerConfig.FLAG_WHITELIST) -> foregroundPackage in trigger.whiteList
        else -> true
    }

    fun resetAllTriggerEnable() {
        realTriggerIsEnable = expectTriggerIsEnable
        refreshTriggers()
    }

    fun disableAllTrigger() {
        realTriggerIsEnable = false
        refreshTriggers()
    }

    fun enterToConfigMode(trigger: FreeTriggerConfig? = null, isConfig: Boolean = true) {
        this.isConfig = isConfig
        configTag = trigger?.tag
        refreshTriggers()
    }

    fun exitToConfigMode() {
        isConfig = false
        configTag = null
        refreshTriggers()
    }

    fun checkTriggerOrientation(orientation: Int) {
        this.orientation = orientation
        refreshTriggers()
    }

    /**
     * Called off the main thread with each foreground package.
     */
    suspend fun checkTriggerPackage(packageName: String) = withContext(Dispatchers.Main) {
        foregroundPackage = packageName
        refreshTriggers()
    }

    /**
     * Shows or hides the trigger's windows and resumes once the change reaches a frame; false
     * when the trigger has no attached window.
     */
    suspend fun setVisibility(tag: String, isVisible: Boolean): Boolean = withContext(Dispatchers.Main) {
        val group = triggerViewGroups[tag] ?: return@withContext false
        val view = group.originalView
        if (view.windowToken == null) return@withContext false
        group.getAllViews().forEach { it.visibility = if (isVisible) View.VISIBLE else View.GONE }
        suspendCancellableCoroutine { continuation ->
            view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                    continuation.resume(true) { }
                    return true
                }
            })
            view.requestLayout()
        }
    }
}
