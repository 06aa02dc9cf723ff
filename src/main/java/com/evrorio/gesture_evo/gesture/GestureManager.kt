/*
 * Routes the accessibility service's events to its floating windows. At construction it starts one
 * collector per EventBusManager flow, each turning bus events into show, hide, reload or perform
 * calls on a specific floating window. The TriggerCallBack built here receives touch and gesture
 * events from free trigger views: raw touches go to the pointer, action view and feedback layers,
 * while a recognised gesture runs the configured action at most once per touch sequence.
 * Window-state events feed the automation performer and, after package and class filtering,
 * per-app trigger checks, recent-app recording and notification enablement. Configuration changes
 * are compared against the last seen configuration to reload triggers or restart colour capture.
 */
package com.evrorio.gesture_evo.gesture

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.Log
import android.view.MotionEvent
import android.view.accessibility.AccessibilityEvent
import com.evrorio.gesture_evo.utils.PreferencesKeys
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.gesture.config.FreeTriggerConfig
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.gesture.ui.GesturePhase
import com.evrorio.gesture_evo.gesture.ui.GestureType
import com.evrorio.gesture_evo.gesture.ui.GestureTypeEvent
import com.evrorio.gesture_evo.gesture.ui.TriggerCallBack
import com.evrorio.gesture_evo.gesture.ui.TriggerView
import com.evrorio.gesture_evo.inspire.InspireFloating
import com.evrorio.gesture_evo.inspire.PictureFloating
import com.evrorio.gesture_evo.notification.NotificationFloating
import com.evrorio.gesture_evo.notification.NotificationService
import com.evrorio.gesture_evo.pointer.PointerFloating
import com.evrorio.gesture_evo.quick.QuickStartActivity
import com.evrorio.gesture_evo.search.AutomatePerformer
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.DynamicColorCaptureActivity
import com.evrorio.gesture_evo.utils.RecentAppsRecorder
import com.evrorio.gesture_evo.utils.ToastHelper
import com.evrorio.gesture_evo.utils.VibratorUtils
import com.evrorio.gesture_evo.utils.getSettingsStore
import com.evrorio.gesture_evo.utils.app.saveAPPtoDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class GestureManager(
    private val gestureService: GestureService,
    private val lifecycleScope: CoroutineScope
) {

    /**
     * Application context, so long-lived coroutines and started activities do not hold the
     * service's own context.
     */
    private val context: Context = gestureService.applicationContext

    private val actionViewFloating = GestureMainFloating(gestureService)

    /**
     * The callback refers to fields declared further down, such as pointerFloating, but only reads
     * them when gestures arrive, after construction has finished.
     */
    private val freeTriggerFloating: FreeTriggerFloating = FreeTriggerFloating(gestureService, initTriggerTouchProxyCallBack())

    private val gestureFeedbackFloating = GestureFeedbackFloating(gestureService)

    private val inspireFloating = InspireFloating(gestureService)

    private val pointerFloating = PointerFloating(gestureService)

    private val notificationFloating = NotificationFloating(gestureService)

    private val automatePerformer = AutomatePerformer(gestureService)

    init {
        // Runs before lastConfig is initialised, which is safe because only onConfigurationChanged
        // reads lastConfig.
        initSharedFlow()
    }

    private fun initSharedFlow() {
        // Every collector lives as long as lifecycleScope, so cancelling that scope stops all bus
        // handling at once.
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.actionViewEventBus.collect { event ->
                with(actionViewFloating) {
                    event.workMode?.let {
                        // The work mode is applied before showing so that the relayout decisions
                        // below see the requested mode.
                        actionView.workMode = it
                    }
                    if (event.show) {
                        // A null list tag reloads whatever item list the view already holds.
                        val mainItemListTag = event.mainItemListTag ?: actionView.state.itemsTag
                        reloadItemData(mainItemListTag, true)
                        // The quadrant relayout runs in the completion block because the trigger
                        // point is computed from the shown view's layout.
                        actionView.show(false) {
                            actionView.relayoutSelectedIcon(enable = false)
                            event.quadrantClickedList?.let {
                                calculateTriggerPoint(it).let { (x, y) ->
                                    relayoutActionViewQuadrant(x, y)
                                }
                            }
                        }
                        if (actionView.workMode != ActionView.WorkMode.ACTIVE) {
                            actionView.relayoutConfigView()
                        }
                        // A sub view is opened only in CONFIG_SUB mode with a non-empty tag, and
                        // for every model whose sub list tag matches, so duplicate tags open
                        // several.
                        if (!event.subItemListTag.isNullOrEmpty()
                            && event.workMode == ActionView.WorkMode.CONFIG_SUB
                        ) {
                            actionView.modelList.forEach { model ->
                                if (model.model.subActionListTag == event.subItemListTag) {
                                    actionView.statusCallback.onShowSubView(model)
                                }
                            }
                        }
                    } else {
                        actionView.hide(true)
                    }
                }
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.freeTriggerEventBus.collect { event ->
                Log.d(TAG, "initSharedFlow: $event")
                // Triggers are reloaded on every event, before any enable or config change is
                // applied to them.
                freeTriggerFloating.reloadTriggers()
                // A null isEnable leaves the current enable state of the triggers untouched.
                event.isEnable?.also { enable ->
                    if (enable) {
                        freeTriggerFloating.resetAllTriggerEnable()
                    } else {
                        freeTriggerFloating.disableAllTrigger()
                    }
                }
                event.configTrigger?.run {
                    // Leaving config mode first makes sure that only the given trigger ends up
                    // being edited.
                    freeTriggerFloating.exitToConfigMode()
                    freeTriggerFloating.enterToConfigMode(this, event.isConfig)
                } ?: kotlin.run {
                    if (event.isConfig) {
                        freeTriggerFloating.enterToConfigMode()
                    } else {
                        freeTriggerFloating.exitToConfigMode()
                    }
                }
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.keyboardEventBus.collect { event ->
                if (event.show) {
                    // Saving apps runs on IO in parallel with starting the activity, so
                    // QuickStartActivity can open before the save has finished.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val start = System.currentTimeMillis()
                        saveAPPtoDB(context)
                        println("saveAPPtoDB ${System.currentTimeMillis() - start}")
                    }
                    val intent =
                        Intent(context, QuickStartActivity::class.java).apply {
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // non-activity context.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    context.startActivity(intent)
                }
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.accessibilityActionEventBus.collect { event ->
                gestureService.performGlobalAction(event.action)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.inspireEventBus.collect { event ->
                Log.d(TAG, "inspireEventBus: ${event.rect}")
                // Precedence is image, then text, then a selection rect, and a bare show when none
                // of them is set.
                if (event.image != null) {
                    PictureFloating.build(gestureService, event.image)
                } else if (event.text != null) {
                    PictureFloating.build(gestureService, event.text)
                } else {
                    if (event.rect != null) {
                        // reSelect is nullable, so both null and false take the plain show path.
                        if (event.reSelect == true) {
                            inspireFloating.showByReselect(event.rect)
                        } else {
                            inspireFloating.show(event.rect)
                        }
                    } else {
                        inspireFloating.show()
                    }
                }
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.pointerEventBus.collect { event ->
                pointerFloating.setEnable(event.enable)
                pointerFloating.setNeedShowTouchView(event.needShowTouchView)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            EventBusManager.notificationActionEventBus.collect { event ->
                if (event.isAdd) {
                    notificationFloating.show(NotificationService.getSortedNotifications())
                } else {
                    notificationFloating.update(NotificationService.getSortedNotifications())
                }
            }
        }
        // Injection runs on the Default dispatcher rather than Main, so it does not block UI
        // collectors.
        lifecycleScope.launch(Dispatchers.Default) {
            EventBusManager.searchEventBus.collect { event ->
                automatePerformer.startInjection(event.task)
            }
        }
    }

    private fun initTriggerTouchProxyCallBack() = object : TriggerCallBack {
        // Shared across all trigger views; it makes each touch sequence fire at most one gesture
        // action.
        var actionExecuted = false

        override fun onGesture(
            triggerView: TriggerView,
            gestureTypeEvent: GestureTypeEvent,
            currentDirection: GestureType,
            event: MotionEvent
        ) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN resets the flag, so a new finger press is required before
                // another action can fire.
                this.actionExecuted = false
            }
            when (gestureTypeEvent.type) {
                GestureType.TOUCH -> {
                    pointerFloating.pointerManger.onTouchEvent(event)
                    if (actionViewFloating.actionView.workMode == ActionView.WorkMode.ACTIVE) {
                        actionViewFloating.actionView.onTouchEvent(event)
                    }
                    // Feedback is drawn only when the trigger config has state 256 set, and it is
                    // told whether an action already fired.
                    if (triggerView.triggerConfig.getState(256)) {
                        gestureFeedbackFloating.onTouchEvent(
                            event,
                            currentDirection,
                            triggerView.triggerConfig,
                            actionExecuted
                        )
                    }
                }

                else -> {
                    // Later gesture reports in the same sequence are ignored once an action has
                    // been started.
                    if (this.actionExecuted) {
                        return
                    }
                    this.actionExecuted = true
                    executeAction(triggerView, gestureTypeEvent, event)
                }
            }
        }

        // Returns true when the current action is not NONE; otherwise it falls back to the same
        // gesture's RD and then BACK phase actions.
        suspend fun gestureIsEnable(
            gestureTypeEvent: GestureTypeEvent,
            triggerConfig: FreeTriggerConfig,
            currentActionType: GestureActionType,
        ): Boolean {
            if (currentActionType != GestureActionType.NONE) return true
            var fallbackAction =
                triggerConfig.getGestureAction(gestureTypeEvent.toActionKey(GesturePhase.RD))
            if (fallbackAction?.firstStageAction != GestureActionType.NONE) {
                return true
            }
            fallbackAction =
                triggerConfig.getGestureAction(gestureTypeEvent.toActionKey(GesturePhase.BACK))
            if (fallbackAction?.firstStageAction != GestureActionType.NONE) {
                return true
            }
            return false
        }

        fun executeAction(
            triggerView: TriggerView,
            gestureType: GestureTypeEvent,
            event: MotionEvent
        ) = lifecycleScope.launch {
            val triggerConfig = triggerView.triggerConfig
            // 处理手势操作
            val gestureAction = triggerConfig.getGestureAction(gestureType.toActionKey())
            val currentActionType =
                gestureAction?.firstStageAction ?: GestureActionType.SHOW_ACTION_VIEW
            val prefs = context.getSettingsStore().data.first()
            // Vibration for the action view defaults to on when the setting has never been
            // written.
            val vibrator = prefs[PreferencesKeys.booleanKey("key_main_show_vibrate")] ?: true
            // Haptics fire only in the TD phase. With the setting off, SHOW_ACTION_VIEW stays
            // silent but any other enabled action except CLICK_THROUGH still vibrates.
            if (gestureType.type != GestureType.TOUCH && gestureType.phase == GesturePhase.TD) {
                if (gestureIsEnable(gestureType, triggerConfig, currentActionType)
                    && currentActionType != GestureActionType.CLICK_THROUGH
                    && (vibrator || currentActionType != GestureActionType.SHOW_ACTION_VIEW)
                ) {
                    VibratorUtils.vibrator(context, true)
                }
            }
            when (currentActionType) {
                GestureActionType.NONE -> {
                    // Resetting the flag lets a later gesture in the same touch sequence still
                    // fire, although the reset happens inside the launched coroutine rather than
                    // synchronously.
                    actionExecuted = false
                }

                GestureActionType.SHOW_ACTION_VIEW -> {
                    val actionItemsTag =
                        gestureAction?.firstStageUri?.getQueryParameter("actionItemsTag")
                            ?: "TriggerFloatingFixed"
                    val viewCenterPoint = triggerView.getViewCenterPoint()
                    actionViewFloating.showActionView(
                        actionItemsTag,
                        viewCenterPoint.x,
                        viewCenterPoint.y,
                        triggerView, gestureType
                    )
                }

                GestureActionType.CLICK_THROUGH -> {
                    // 高级实现：模拟触摸事件穿透到底层
                    if (!ActivationManager.isProfessionalEdition()) {
                        ToastHelper.showInUIThread(context, "模拟点击仅限Pro版本可用")
                        return@launch
                    }
                    // The trigger is hidden first so the simulated click reaches the window
                    // beneath it, and the 25 ms delay gives the window time to disappear.
                    val setVisibility = freeTriggerFloating.setVisibility(triggerConfig.tag, false)
                    delay(25)
                    if (setVisibility) {
                        // The click is sent only if hiding succeeded; it uses raw screen
                        // coordinates because the target lies outside the trigger view.
                        gestureService.performClickAsync(event.rawX, event.rawY)
                        delay(25)
                    }
                    // Visibility is restored even when hiding failed, so the trigger never stays
                    // hidden.
                    freeTriggerFloating.setVisibility(triggerConfig.tag, true)
                }

                else -> {
                    gestureAction?.firstStageLink?.also {
                        // The configured link is executed through ActionProxy; without a link an
                        // ActionProxy is still built and executed.
                        ActionProxy(context, it).execute()
                    } ?: run {
                        ActionProxy(context, "").execute()
                    }
                }
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // diff returns a bit mask of the fields that differ from the previously recorded
        // configuration.
        val changedFlags = lastConfig.diff(newConfig)

        // Only the first matching branch runs. When both orientation and UI mode change, the mask
        // has both bits, so only the trigger reload happens and colour capture is skipped.
        when {
            changedFlags and ActivityInfo.CONFIG_ORIENTATION != 0 -> {
                Log.d(TAG, "Screen orientation changed")
                lifecycleScope.launch {
                    freeTriggerFloating.reloadTriggers()
                    // The short delay lets the reloaded triggers settle before their orientation
                    // is checked.
                    delay(100)
                    freeTriggerFloating.checkTriggerOrientation(newConfig.orientation)
                }
            }

            changedFlags and ActivityInfo.CONFIG_UI_MODE != 0 -> {
                Log.d(TAG, "UI mode changed")
                DynamicColorCaptureActivity.Companion.startActivity(gestureService, gestureService)
            }

            else -> {
                Log.d(TAG, "Other configuration changed: $changedFlags")
                // A zero mask, meaning nothing differed, also lands here and restarts colour
                // capture.
                DynamicColorCaptureActivity.Companion.startActivity(gestureService, gestureService)
            }
        }

        // 更新记录的配置
        lastConfig = Configuration(newConfig)
    }

    fun onWindowStateChanged(event: AccessibilityEvent) {
        // Events without a package name are dropped. A null class name becomes empty, which later
        // fails isActivityWindow, so only the automation check still sees it.
        val packageName = event.packageName?.toString() ?: return
        val className = event.className?.toString() ?:""
        // Injection checks run for every window event, before the activity filter is applied.
        automatePerformer.checkAndInject(packageName, className)
        if (filterWindowEvent(packageName, className)) {
            lifecycleScope.launch(Dispatchers.IO) {
                // 在后台线程完成数据获取
                freeTriggerFloating.checkTriggerPackage(packageName)
                if (packageName == context.packageName)
                    return@launch

                // Packages missing from the app database are neither recorded nor allowed to
                // change notification enablement.
                val app = getAPPDao().findByPkg(packageName) ?: return@launch
                RecentAppsRecorder.recordApp(context, app)
                // Notifications are disabled for apps whose stored state has bit 256 set.
                notificationFloating.setEnable(!app.getState(256))
            }
        }
    }

    /**
     * Hides or disables every floating window on the main thread.
     */
    fun inactiveAllFloating() = lifecycleScope.launch(Dispatchers.Main) {
        Log.d(TAG, "inactiveAllFloating: ")
        freeTriggerFloating.disableAllTrigger()
        actionViewFloating.hide()
        inspireFloating.hide()
        pointerFloating.hide()
        notificationFloating.setEnable(false)
    }

    /**
     * Only notifications and triggers come back; the action view, inspire and pointer windows stay
     * hidden until their own events show them again.
     */
    fun activeSomeFloating() = lifecycleScope.launch(Dispatchers.Main) {
        Log.d(TAG, "activeSomeFloating: ")
        notificationFloating.setEnable(true)
        freeTriggerFloating.resetAllTriggerEnable()
    }

    private fun isSystemOrIgnoredPackage(packageName: String): Boolean {
        val systemPackages = setOf("android", "com.android.systemui")
        // Any package starting with the launcher prefix counts as ignored, as well as exact system
        // package matches.
        return packageName in systemPackages || packageName.startsWith("com.android.launcher")
    }

    /**
     * Examples: MainActivity and HomeFragment pass; SettingsDialog fails through the keyword list;
     * android.widget.FrameLayout fails; a class such as com.foo.Bar passes because it contains
     * none of the checked words.
     */
    private fun isActivityWindow(className: String): Boolean {
        if (className.isEmpty()) return false

        // 排除 PopupWindow、Dialog 等
        val excludedKeywords = listOf(
            "PopupWindow",
            "Dialog",
            "AlertDialog",
            "Toast",
            "PopupMenu",
            "DropDownListView"
        )
        if (excludedKeywords.any { className.contains(it, ignoreCase = true) }) {
            return false
        }

        return className.contains("Activity", ignoreCase = true) ||
                className.contains("Fragment", ignoreCase = true) ||
                !className.contains("android.", ignoreCase = true) // 排除系统类
    }

    /**
     * Returns true only for events that pass all three filters, which are checked in order from
     * the cheapest.
     */
    private fun filterWindowEvent(packageName: String, className: String): Boolean {
        // 过滤输入法
        if (packageName.contains("inputmethod")) {
            return false
        }

        // 过滤系统/忽略的应用
        if (isSystemOrIgnoredPackage(packageName)) {
            return false
        }

        // 过滤无效事件
        if (!isActivityWindow(className)) {
            return false
        }

        return true
    }

    /**
     * Starts from the configuration at construction, so the first change is diffed against the
     * startup state and later changes against the previous one.
     */
    private var lastConfig = Configuration(context.resources.configuration)

    companion object {
        const val TAG = "GestureManager"
    }
}
