/*
 * Hosts the pie menu, a MainActionView inflated from gesture_action_view, in a full-screen
 * accessibility overlay window. The window shows only while the view is visible. Items and the
 * ring config come from GestureActionDataManager. The view's StatusCallback runs a selected item's
 * link through ActionProxy, opens GestureAddActionActivity to add or edit an item, saves the list
 * after a drag or a removal, and fills and spreads the sub ring of an item. The settings store's
 * pie switches decide whether it opens animated, shows the selected item's icon and blurs behind.
 */
package com.evrorio.gesture_evo.gesture

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.evrorio.gesture_evo.databinding.GestureActionViewBinding
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.ui.ActionView
import com.evrorio.gesture_evo.gesture.ui.GestureTypeEvent
import com.evrorio.gesture_evo.gesture.ui.MainActionView
import com.evrorio.gesture_evo.gesture.ui.TriggerView
import com.evrorio.gesture_evo.settings.ActionViewSettingsActivity
import com.evrorio.gesture_evo.settings.GestureAddActionActivity
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.ScreenUtil
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GestureMainFloating(private val context: GestureService) {
    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    val actionView: MainActionView = GestureActionViewBinding.inflate(LayoutInflater.from(context)).root

    init {
        actionView.statusCallback = ActionViewStatusCallback()
        // Touches on the window itself (a tap after a click opened the menu, or config drags)
        // reach the view's handlers for the whole touch.
        actionView.setOnTouchListener { _, event ->
            actionView.onTouchEvent(event)
            true
        }
        windowManager.addView(actionView, WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.TRANSLUCENT
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        })
    }

    /**
     * Loads the items and main ring config stored under itemsTag into the view. Without
     * forceReload, a list already loaded under the same tag is kept.
     */
    suspend fun reloadItemData(itemsTag: String, forceReload: Boolean) {
        if (!forceReload && itemsTag == actionView.state.itemsTag && actionView.modelList.isNotEmpty()) return
        val itemList = GestureActionDataManager.readActionItemList(context, itemsTag) ?: emptyList()
        val config = GestureActionDataManager.readActionConfig(context, itemsTag, false)
        withContext(Dispatchers.Main) {
            actionView.config = config
            actionView.state.itemsTag = itemsTag
            actionView.setModeList(itemList)
        }
    }

    /**
     * The point a trigger would have for the given quadrants: config's offset in from the edge
     * the menu opens away from, or the middle when it opens both ways.
     */
    fun calculateTriggerPoint(quadrant: List<Boolean>): Pair<Int, Int> {
        val right = quadrant[0] || quadrant[3]
        val left = quadrant[1] || quadrant[2]
        val up = quadrant[0] || quadrant[1]
        val down = quadrant[2] || quadrant[3]
        val width = actionView.width
        val height = actionView.height
        val x = when {
            right && !left -> actionView.config.actionOffsetX.toInt()
            left && !right -> width - actionView.config.actionOffsetX.toInt()
            else -> width / 2
        }
        val y = when {
            up && !down -> height - actionView.config.actionOffsetY.toInt()
            down && !up -> actionView.config.actionOffsetY.toInt()
            else -> height / 2
        }
        return x to y
    }

    /**
     * Centres the menu at (x, y) and opens it towards the screen's middle from there.
     */
    fun relayoutActionViewQuadrant(x: Int, y: Int) {
        val width = ScreenUtil.getScreenRealWidth(context)
        val height = ScreenUtil.getScreenRealHeight(context)
        val right = x <= width / 2
        val left = x >= width / 2
        val up = y >= height / 2
        val down = y <= height / 2
        actionView.state.centerX = x
        actionView.state.centerY = y
        actionView.state.setAngleByQuadrant(listOf(right && up, left && up, left && down, right && down))
    }

    /**
     * Opens the menu at the trigger, with the trigger's quadrants (mirrored for a mirror
     * trigger), or towards the screen's middle when it has none.
     */
    suspend fun showActionView(
        itemsTag: String,
        x: Float,
        y: Float,
        triggerView: TriggerView,
        gestureType: GestureTypeEvent
    ) {
        reloadItemData(itemsTag, false)
        val settings = context.settingsStore.data.first()
        val showAnim = settings[booleanPreferencesKey(ActionViewSettingsActivity.KEY_MAIN_SHOW_ANIM)] ?: true
        val hintIcon = settings[booleanPreferencesKey(ActionViewSettingsActivity.KEY_SELECTED_HINT_ICON)] ?: true
        val blur = settings[booleanPreferencesKey(ActionViewSettingsActivity.KEY_MAIN_SHOW_BACKGROUND_BLUR)] ?: false
        withContext(Dispatchers.Main) {
            actionView.backgroundBlurCallback = { isShow -> if (blur) blurBehind(isShow) }
            actionView.workMode = ActionView.WorkMode.ACTIVE
            val quadrant = triggerView.triggerConfig.getQuadrant(triggerView.isMirror)
            actionView.state.mirror = triggerView.isMirror
            if (quadrant.any { it }) {
                actionView.state.centerX = x.toInt()
                actionView.state.centerY = y.toInt()
                actionView.state.setAngleByQuadrant(quadrant)
            } else {
                relayoutActionViewQuadrant(x.toInt(), y.toInt())
            }
            actionView.show(showAnim, gestureType) {
                actionView.relayoutSelectedIcon(y, hintIcon)
            }
        }
    }

    /**
     * Blurs what lies behind the menu's window while it shows (Android 12 and later), with the
     * content window's radius.
     */
    private fun blurBehind(isShow: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val params = actionView.layoutParams as WindowManager.LayoutParams
        params.flags = if (isShow) params.flags or WindowManager.LayoutParams.FLAG_BLUR_BEHIND
        else params.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        params.blurBehindRadius = if (isShow) 8 * 10 else 0
        windowManager.updateViewLayout(actionView, params)
    }

    fun hide() {
        actionView.hide(true)
    }

    private fun saveItemList(tag: String, itemList: List<ActionView.ModelItem>) {
        val items = ArrayList(itemList.filter { it.type != ActionView.ItemType.WHITEBOARD }.map { it.model })
        context.launch {
            GestureActionDataManager.saveActionItemList(context, tag, items)
        }
    }

    private fun startAddAction(source: ActionView.ActionViewType, tag: String, item: GestureActionItem?) {
        // The activity finishes by asking for the menu again, in the same config mode.
        actionView.hide(true)
        context.startActivity(Intent(context, GestureAddActionActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("tag", tag)
            putExtra("source", source.name)
            item?.let {
                putExtra("editMode", true)
                putExtra("item", it.toJson())
            }
        })
    }

    inner class ActionViewStatusCallback : MainActionView.StatusCallback {
        /**
         * A held item runs its second stage when it has one; a release runs the first stage.
         * Sliding over an item runs nothing.
         */
        override fun executeAction(
            modelItem: ActionView.ModelItem,
            isPress: Boolean,
            isUp: Boolean
        ): Boolean {
            val model = modelItem.model
            val link = (if (isPress && model.haveSecondStage()) model.secondStageLink
            else if (isUp) model.firstStageLink else null)
                ?.takeIf { it.isNotEmpty() } ?: return false
            context.launch {
                ActionProxy(context.applicationContext, link).execute()
            }
            return true
        }

        override fun onAddItem(source: ActionView.ActionViewType, tag: String) {
            startAddAction(source, tag, null)
        }

        override fun onEditItem(source: ActionView.ActionViewType, tag: String, item: GestureActionItem) {
            startAddAction(source, tag, item)
        }

        override fun onDragCompleted(tag: String, itemList: ArrayList<ActionView.ModelItem>) {
            saveItemList(tag, itemList)
        }

        override fun onRemovedItem(tag: String, itemList: ArrayList<ActionView.ModelItem>) {
            saveItemList(tag, itemList)
        }

        /**
         * An item without a sub list gets one when configuring sub rings, saved with the main
         * list; in use it has no sub ring to show.
         */
        override fun onShowSubView(modelItem: ActionView.ModelItem) {
            context.launch(Dispatchers.Main) {
                val model = modelItem.model
                val subTag = model.subActionListTag ?: if (actionView.workMode == ActionView.WorkMode.CONFIG_SUB) {
                    GestureActionDataManager.buildTag().also {
                        model.subActionListTag = it
                        saveItemList(actionView.state.itemsTag, actionView.modelList)
                    }
                } else return@launch
                val subActionView = actionView.subActionView
                subActionView.resetConfig(context, actionView.config)
                subActionView.setModeList(
                    subTag,
                    GestureActionDataManager.readActionItemList(context, subTag) ?: emptyList()
                )
                subActionView.showSpread(modelItem.view, actionView.state.mirror)
            }
        }
    }
}
