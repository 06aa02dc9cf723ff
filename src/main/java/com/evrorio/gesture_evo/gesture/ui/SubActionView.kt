/*
 * Shows a secondary ring of gesture action items around an attached view and handles touches on it
 * in two modes. setModeList turns the configured items into views and always appends an "add"
 * item; showSpread lays them out in concentric rings and plays the show animation. In ACTIVE mode,
 * SelectItemAction tracks the finger, selects items, runs actions on hover, long hover or release,
 * and hides the ring when the finger leaves it. In CONFIG_SUB mode, DragItemAction lets items be
 * reordered, removed or edited by dragging them to prompt areas. Both report through the shared
 * StatusCallback and share modelList, ringsFlatten and the ring state.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.ActionConfig
import com.evrorio.gesture_evo.gesture.config.GestureActionDataManager
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.utils.Point
import com.evrorio.gesture_evo.utils.VibratorUtils
import com.evrorio.gesture_evo.utils.computeConvexHull
import com.evrorio.gesture_evo.utils.isPointInPolygon
import java.util.ArrayList

class SubActionView : ActionView {
    companion object {
        const val TAG = "SubActionView"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Optional prompt area; when it is null, drags can only reorder items, never remove or edit
     * them.
     */
    var configPromptView: MainActionView.ConfigPromptView? = null
    var isShowing = false
        private set
    private var attachedView: View? = null
    /**
     * Radius of the outermost ring built by the last layout, or initRadius when no ring was built.
     */
    private var maxRingRadius: Float = 0f


    private val dragItemAction = DragItemAction()
    private val selectItemAction = SelectItemAction()

    /**
     * Changing the mode re-applies visibility and clears selection, so the add item and invisible
     * items appear or disappear at once.
     */
    override var workMode: WorkMode = WorkMode.ACTIVE
        set(value) {
            field = value
            refreshItemState()
        }

    /**
     * Defaults to an object whose methods all do nothing, so every call below is valid before a
     * real callback is set.
     */
    var statusCallback: StatusCallback = object : StatusCallback {}

    /**
     * Reads the sub-ring config for the main config's tag; when it follows the main ring, sizes
     * are derived from it. For example, a main diameter of 100 gives sub items 80 wide, an
     * initRadius of 100, and a warp offset halved from 20 to 10.
     */
    suspend fun resetConfig(context: Context, mainActionConfig: ActionConfig) {
        config = GestureActionDataManager.readActionConfig(context, mainActionConfig.tag, true)
        if (config.subActionFollowConfig) {
            config.itemDiameter = mainActionConfig.itemDiameter * 0.8f
            config.itemWarpOffset = mainActionConfig.itemWarpOffset / 2
            config.initRadius = mainActionConfig.itemDiameter
            config.iconPadding = mainActionConfig.iconPadding * 0.8f
            config.iconCornerRadius = mainActionConfig.iconCornerRadius * 0.8f
        }

    }

    /**
     * Views take their size, corner and padding from the current config, so resetConfig must run
     * before setModeList for new sizes to apply.
     */
    fun buildItemView(): RoundImageTextView {
        val actionItem = obtainView()

        val layoutParams =
            ConstraintLayout.LayoutParams(config.itemDiameter.toInt(), config.itemDiameter.toInt())
        with(actionItem) {
            elevation = 20f
            setCornerRadius(config.iconCornerRadius)
            setLayoutParams(layoutParams)
            setImagePadding(config.iconPadding.toInt())
            setText("GE")
        }
        return actionItem
    }

    /**
     * Every model item gets a fresh view, and the add item is always appended last with an empty
     * GestureActionItem, so it sits at the end of the ring order.
     */
    fun setModeList(tag: String, itemList: List<GestureActionItem>) {
        state.itemsTag = tag
        val modelItemList = ArrayList<ModelItem>()
        itemList.forEach {
            val view = buildItemView()
            val modelItem = ModelItem(
                view, it, if (it.iconType == IconType.INVISIBLE) ItemType.INVISIBLE else ItemType.NORMAL
            )
            setIcon(modelItem)
            modelItemList.add(modelItem)
        }
        val plusView = buildItemView()
        plusView.setImageResource(R.drawable.baseline_add_24)
        // The click fires from DragItemAction's release handling, which calls performClick only
        // when the press starts and ends on this item.
        plusView.setOnClickListener { statusCallback.onAddItem(tag) }
        modelItemList.add(ModelItem(plusView, GestureActionItem(), ItemType.WHITEBOARD))

        modelList = modelItemList
    }


    /**
     * Builds up to ten rings outward from initRadius, each holding as many items as its Ring
     * computes, until every item has a slot. The rings alternate the offset flag, and the radius
     * grows by 1.3 diameters. With initRadius 100 and diameter 80, the rings sit at 100, 204 and
     * 308.
     */
    private fun distributeItemsInRing() {
        val ringList = ArrayList<Ring>()

        var currentRadius = config.initRadius
        var remainingItemCount = modelList.size
        var offset = false
        val classRingCount = 10
        // Items beyond the capacity of ten rings get no slot; updateRingsPositionTranslation then
        // skips animating because ringsFlatten is shorter than modelList.
        for (i in 0 until classRingCount) {
            if (remainingItemCount <= 0) break
            val ring = Ring(
                state.startAngle,
                state.sweepAngle,
                currentRadius,
                offset,
                config.itemDiameter,
                config.itemWarpOffset
            )
            ringList.add(ring)
            offset = !offset
            remainingItemCount -= ring.items.size
            currentRadius += (config.itemDiameter * 1.3).toFloat()
        }

        ringsFlatten.clear()
        maxRingRadius = if (ringList.isNotEmpty()) {
            ringList.last().radius
        } else {
            config.initRadius
        }
        ringList.forEach {
            if (state.mirror) {
                // Mirroring reverses each ring's slot order so the first items start from the
                // mirrored side.
                it.items.reverse()
            }

            for (item in it.items) {
                // Ring slots are relative to the centre and mark item centres. Shifting by the
                // centre minus half a diameter turns them into top-left view positions. For
                // example, centre 500 with diameter 80 adds 460.
                item.x += state.centerX - config.itemDiameter / 2
                item.y += state.centerY - config.itemDiameter / 2
                ringsFlatten.add(item)
            }
        }
        updateRingItemPosition()
    }

    /**
     * Touches are ignored while hidden, and the result is always false. Only CONFIG_SUB and ACTIVE
     * modes route to a handler.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isShowing) return false
        when (workMode) {
            WorkMode.CONFIG_SUB -> dragItemAction.onTouchEvent(event)
            WorkMode.ACTIVE -> selectItemAction.onTouchEvent(event)
            else -> {}
        }
        return false
    }

    /**
     * Clears every selection. In ACTIVE mode the add item and INVISIBLE items are hidden; in any
     * other mode they are shown so they can be configured.
     */
    private fun refreshItemState() {
        modelList.forEach {
            val itemView = it.view
            itemView.setIsSelected(false)
            if (it.type == ItemType.WHITEBOARD) it.view.visibility =
                if (workMode == WorkMode.ACTIVE) View.GONE else View.VISIBLE
            if (it.type == ItemType.INVISIBLE) it.view.visibility =
                if (workMode == WorkMode.ACTIVE) View.GONE else View.VISIBLE
        }

    }

    /**
     * A second call while already showing does nothing. The centre is taken from the attached
     * view's middle: x 400 and width 120 give centerX 460. When mirrorItem is null, the previous
     * angles and mirror flag are kept.
     */
    fun showSpread(attachView: View?, mirrorItem: Boolean? = null) {
        if (isShowing) return
        isShowing = true
        attachView?.let {
            attachedView = it
            state.centerX = it.x.toInt() + it.width / 2
            state.centerY = it.y.toInt() + it.height / 2
        }

        mirrorItem?.let {
            state.mirror = it
            if (it) {
                // Mirrored rings start at 180 degrees, others at 0; both sweep the full circle.
                state.startAngle = 180f
            } else {
                state.startAngle = 0f
            }
            state.sweepAngle = 360f
        }
        // Layout must come before refreshItemState and the show animation so the animated views
        // already have their slots and visibility.
        distributeItemsInRing()
        refreshItemState()
        statusCallback.onShow(attachView)
        playShowAnim(true)
        clearViewBoundsCache()
    }

    /**
     * Safe to call repeatedly; only the first call after showing fires onHide and the hide
     * animation.
     */
    fun hideShrink() {
        if (isShowing) {
            isShowing = false
            statusCallback.onHide()
            playHideAnim()
        }
    }

    /**
     * True only while shown and only if the last executeAction found a selected item.
     */
    fun hasSelectAction(): Boolean {
        if (!isShowing) {
            return false
        }
        return selectItemAction.hasSelectedItem
    }

    /**
     * Must be called at the start of each gesture, or an earlier executed action keeps blocking
     * all selection and release handling.
     */
    fun startNewTouch() {
        selectItemAction.actionExecuted = false
        selectItemAction.hasSelectedItem = false
    }

    /**
     * Handles reordering in CONFIG_SUB mode using view-local event coordinates, unlike
     * SelectItemAction, which uses raw screen coordinates.
     */
    inner class DragItemAction {
        private var draggedModelItem: ModelItem? = null
        private var draggedIndex: Int = -1
        /**
         * firstX and firstY hold the press point for the drag-out threshold; lastX and lastY hold
         * the previous point for per-move deltas.
         */
        private var firstX = 0f
        private var firstY = 0f
        private var lastX = 0f
        private var lastY = 0f

        private var downTime: Long = 0
        /**
         * Ensures an item is taken out of modelList only once per drag.
         */
        private var dragOuted = false

        fun onTouchEvent(event: MotionEvent) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> handleActionDown(event)
                MotionEvent.ACTION_UP -> handleActionUp(event)
                MotionEvent.ACTION_MOVE -> handleActionMove(event)
            }


        }

        /**
         * A press on empty space hides the ring; a press on an item remembers it and its original
         * index and shows the remove prompt.
         */
        private fun handleActionDown(event: MotionEvent) {
            draggedModelItem = findChildViewUnder(event.x, event.y)
            if (draggedModelItem == null) {
                hideShrink()
            } else {
                configPromptView?.let {
                    it.showRemovePrompt()
                }
                draggedIndex = modelList.indexOf(draggedModelItem)
                lastX = event.x
                lastY = event.y
                firstX = lastX
                firstY = lastY
                downTime = System.currentTimeMillis()
            }
        }

        private fun handleActionMove(event: MotionEvent) {
            // The add item cannot be dragged; its press only matters on release.
            if (draggedModelItem?.type != ItemType.WHITEBOARD) {
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                draggedModelItem?.view?.let {
                    it.translationX += dx
                }
                draggedModelItem?.view?.let {
                    it.translationY += dy
                }
                invalidate()
                // Once the finger is more than one diameter (80 px for an 80 px item) from the
                // press point, the item leaves modelList. The remaining items then animate to
                // close the gap.
                if (!dragOuted && twoPointDis(
                        firstX, firstY, lastX, lastY
                    ) > config.itemDiameter
                ) {
                    dragOuted = true
                    dragOutItem()
                    updateRingsPositionTranslation()
                }
            }
        }

        private fun handleActionUp(event: MotionEvent) {
            // The add item acts as a button: it clicks only if the finger is released over the add
            // item again.
            if (draggedModelItem?.type == ItemType.WHITEBOARD) {
                val downItem = findChildViewUnder(event.x, event.y)
                if (downItem?.type == ItemType.WHITEBOARD) {
                    downItem?.view?.performClick()
                }
            } else if (draggedModelItem != null && draggedModelItem?.type != ItemType.WHITEBOARD) {
                // Releasing over the centre prompt removes the item, whether or not it was dragged
                // out.
                if (configPromptView != null && configPromptView!!.withinCenterView(event.x, event.y)) {
                    removeItem()
                } else {
                    // Without a drag-out the item was never removed from the list, so the cleanup
                    // below just animates it back to its slot.
                    if (dragOuted) {
                        configPromptView?.let {
                            if (it.withinEditView(event.x, event.y)) {
                                editItem()
                            }
                        }
                        // The item is reinserted before the item under the finger, or back at its
                        // original index when released over empty space.
                        val overChild = findChildViewUnder(event.x, event.y)
                        if (overChild != null) {
                            dragInItem(modelList.indexOf(overChild))
                        } else {
                            dragInItem(draggedIndex)
                        }
                    }
                }
            }
            // Cleanup and onDragCompleted run for every release, including taps and removals, so
            // listeners always receive the current order.
            configPromptView?.disableCenterPrompt()
            dragOuted = false
            draggedModelItem = null
            draggedIndex = -1
            updateRingsPositionTranslation()
            statusCallback.onDragCompleted(state.itemsTag, modelList)
        }

        private fun dragOutItem() {
            draggedModelItem ?: return
            modelList.remove(draggedModelItem)
        }

        /**
         * Removing before inserting keeps the item from appearing twice whether or not it was
         * already dragged out; negative indexes are ignored.
         */
        private fun dragInItem(targetIndex: Int) {
            if (draggedModelItem == null) return
            if (targetIndex < 0) return
            modelList.remove(draggedModelItem)
            modelList.add(targetIndex, draggedModelItem!!)
        }

        /**
         * Removes the view from the layout as well as the model, so it is not returned to a slot.
         */
        private fun removeItem() {
            removeView(draggedModelItem?.view)
            draggedModelItem?.let { modelList.remove(it) }
            updateRingsPositionTranslation()
            statusCallback.onRemovedItem(state.itemsTag, modelList)
        }

        /**
         * Called only after a drag-out, when draggedModelItem is known to be set.
         */
        private fun editItem() {
            statusCallback.onEditItem(
                ActionViewType.SUB,
                state.itemsTag,
                item = draggedModelItem!!.model
            )
        }

        /**
         * Pairs the n-th model item with the n-th ring slot and animates only the views that are
         * out of place, moving x and y together over 150 ms. It is skipped while hidden or when
         * there are fewer slots than items.
         */
        private fun updateRingsPositionTranslation() {
            if (isShowing && ringsFlatten.size >= modelList.size) {
                var ringItemIndex = 0
                modelList.forEach {
                    val ringItem = ringsFlatten[ringItemIndex++]
                    if (it.view.x != ringItem.x || it.view.y != ringItem.y) {
                        val animatorX = ObjectAnimator.ofFloat(
                            it.view, "x", it.view.x, ringItem.x
                        )
                        val animatorY = ObjectAnimator.ofFloat(
                            it.view, "y", it.view.y, ringItem.y
                        )
                        AnimatorSet().apply {
                            playTogether(animatorX, animatorY)
                            duration = 150
                            start()
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles selection in ACTIVE mode. A hovered item is selected and its action tried at once,
     * tried again as a long press after a steady hover, and finally run on release.
     */
    inner class SelectItemAction {
        private var selectedModelItem: ModelItem? = null
        /**
         * Set by executeAction and read by hasSelectAction; cleared by startNewTouch and on every
         * press.
         */
        var hasSelectedItem = false
        /**
         * Once true, later moves and the release are ignored until startNewTouch.
         */
        var actionExecuted = false
        private var isPress = false
        private var selectedTime = 0L


        fun onTouchEvent(event: MotionEvent) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> handleActionDown(event)
                MotionEvent.ACTION_UP -> handleActionUp(event)
                MotionEvent.ACTION_MOVE -> handleActionMove(event)
            }
        }

        /**
         * A press outside every item hides the ring; otherwise it is handled as a move so the item
         * under the finger is selected right away.
         */
        private fun handleActionDown(event: MotionEvent) {
            hasSelectedItem = false
            findChildViewUnder(event.rawX, event.rawY) ?: let {
                hideShrink()
                return
            }
            handleActionMove(event)
        }

        private fun handleActionMove(event: MotionEvent) {
            if (!isShowing || actionExecuted) return

            // 检查是否在遮罩内
            if (!withinRing(event)) {
                hideShrink()
            }


            // 检查是否移动到了新的选择项
            var findChildViewUnder = findChildViewUnder(event.rawX, event.rawY)
            findChildViewUnder?.let {
                // Invisible items count as empty space, so they clear the selection instead of
                // being selected.
                if (it.type == ItemType.INVISIBLE) {
                    findChildViewUnder = null
                }
            }

            // Work is done only when the target changes or there is none. In ACTIVE mode, moving
            // onto the add item keeps the previous selection.
            if (findChildViewUnder == null || selectedModelItem != findChildViewUnder) {
                if (findChildViewUnder?.type != ItemType.WHITEBOARD || workMode != WorkMode.ACTIVE) {
                    selectedTime = System.currentTimeMillis()
                    selectedModelItem = findChildViewUnder
                    isPress = false
                    statusCallback.onSelectChanged(selectedModelItem)

                    // 停留在同一选择项超过阈值时按长按执行
                    selectedModelItem?.let {
                        postDelayed({
                            // The delayed check fires only if the same item stayed selected for
                            // more than 450 ms. Selecting at 0 ms fires at about 500 ms; moving
                            // away at 200 ms and back at 300 ms makes the first check see 200 ms
                            // and skip, and the second fires near 800 ms.
                            if (!actionExecuted && isShowing && (selectedModelItem == findChildViewUnder) && (System.currentTimeMillis() - selectedTime) > 450) {
                                isPress = true
                                VibratorUtils.vibrator(context, true)
                                executeAction(isPress, false)
                            }
                        }, 500L)

                    }
                    // 更新选择效果
                    if (selectedModelItem?.view?.isSelected == false) {
                        selectedModelItem!!.view.setIsSelected(true)
                        VibratorUtils.vibrator(context, false)
                        if (executeAction(isPress, false)) {
                            hideShrink()
                        }
                    }
                    // Keeps at most one item marked as selected.
                    modelList.forEach { modelItem ->
                        if (modelItem.view.isSelected && selectedModelItem != modelItem) {
                            modelItem.view.setIsSelected(false)
                        }
                    }

                }
            }
        }

        private fun handleActionUp(event: MotionEvent) {
            // Releasing runs the final selection with isUp set, then hides; nothing runs if an
            // action already executed during the gesture.
            if (!isShown || actionExecuted) return
            // 执行最终选择的动作
            executeAction(isPress, true)
            hideShrink()
        }

        /**
         * Builds a square around each NORMAL item and around the attached view, then tests the raw
         * touch point against the convex hull of their corners. Invisible and add items do not
         * widen the area.
         */
        private fun withinRing(event: MotionEvent): Boolean {
            val polygonPoints = ArrayList<Point>()
            var topLeft: Point
            var topRight: Point
            var bottomLeft: Point
            var bottomRight: Point

            var width: Float
            var height: Float
            val attachChildOffsetXY = IntArray(2)

            modelList.forEach {
                if (it.type == ItemType.NORMAL) {
                    with(it.view) {
                        // Each square extends half a diameter past every edge of the view. With x
                        // 100 and diameter 80 it spans 60 to 220, around the view's 100 to 180.
                        topLeft = Point(
                            (x - (config.itemDiameter) / 2),
                            (y - (config.itemDiameter) / 2)
                        )
                        width = topLeft.x + layoutParams.width + (config.itemDiameter)
                        height = topLeft.y + layoutParams.height + (config.itemDiameter)
                        bottomLeft = Point(topLeft.x, height)
                        topRight = Point(width, topLeft.y)
                        bottomRight = Point(width, height)
                    }
                    polygonPoints.add(topLeft)
                    polygonPoints.add(bottomLeft)
                    polygonPoints.add(topRight)
                    polygonPoints.add(bottomRight)
                }
            }
            attachedView?.let {
                it.getLocationOnScreen(attachChildOffsetXY)
                // The attached view is padded by half of initRadius on each side in the same way.
                topLeft = Point(
                    (it.x - (config.initRadius) / 2),
                    (it.y - (config.initRadius) / 2)
                )
                width = topLeft.x + it.layoutParams.width + (config.initRadius)
                height = topLeft.y + it.layoutParams.height + (config.initRadius)
                bottomLeft = Point(topLeft.x, height)
                topRight = Point(width, topLeft.y)
                bottomRight = Point(width, height)
                polygonPoints.add(topLeft)
                polygonPoints.add(bottomLeft)
                polygonPoints.add(topRight)
                polygonPoints.add(bottomRight)

            }

            val convexHull = computeConvexHull(polygonPoints)

            return isPointInPolygon(Point(event.rawX, event.rawY), convexHull)
        }

        /**
         * Records whether an item is selected. Only in ACTIVE mode with a selection is the
         * callback asked to run it, and its answer becomes actionExecuted. In every other case the
         * selection is cleared and false is returned.
         */
        private fun executeAction(isPress: Boolean, isUp: Boolean): Boolean {
            hasSelectedItem = selectedModelItem != null
            if (workMode == WorkMode.ACTIVE) {
                Log.d(
                    "SubActionView",
                    "handleActionUp: executeAction:" + selectedModelItem?.model?.firstStageLink
                )
                selectedModelItem?.let {
                    actionExecuted =
                        statusCallback.executeAction(it, isPress, isUp)
                    return actionExecuted
                }
            }
            selectedModelItem = null
            return false
        }
    }

    /**
     * Every method has an empty default, so implementers override only what they need. The default
     * executeAction returns false, which means an action never counts as executed.
     */
    interface StatusCallback {
        fun onSelectChanged(modelItem: ModelItem?) {}
        fun executeAction(
            modelItem: ModelItem, isPress: Boolean, isUp: Boolean
        ): Boolean {
            return false
        }

        fun onDragCompleted(tag: String, itemList: ArrayList<ModelItem>) {}
        fun onRemovedItem(tag: String, itemList: ArrayList<ModelItem>) {}
        fun onHide() {}
        fun onShow(attachView: View?) {}
        fun onAddItem(tag: String) {}
        fun onEditItem(source: ActionViewType, tag: String, item: GestureActionItem) {}
    }
}
