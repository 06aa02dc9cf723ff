/*
 * Draws a radial menu of gesture action items around a movable center. It turns touches into
 * selection, long press, drag-reorder, delete, edit and moving the whole ring. setModeList builds
 * one view per item plus a trailing add item; show waits for a layout pass, then
 * distributeItemsInRing computes ring slots in ringsFlatten and the items are placed in them.
 * onTouchEvent routes touches by workMode: SelectItemAction selects in ACTIVE, DragItemAction and
 * MoveItemAction edit the layout in CONFIG_MAIN, and subActionView takes part in CONFIG_SUB. The
 * helpers share modelList, ringsFlatten, state and config, and report through statusCallback,
 * while ConfigPromptView and SelectedIconManager draw the on-screen hints.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import com.evrorio.gesture_evo.gesture.config.IconType
import com.evrorio.gesture_evo.utils.AnimUtil
import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.VibratorUtils
import com.evrorio.gesture_evo.utils.getDp2px
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * Index 0 of modelList is always treated as the center item, sized initRadius and hidden in
 * ACTIVE. Every later item goes into a ring slot, with ringsFlatten[i] holding the target position
 * of modelList[i].
 */
class MainActionView : ActionView {

    companion object {
        const val TAG = "MainActionView"
    }

    /**
     * Created before subActionView, so its prompt is the first child added; initSubActionView
     * hands the same instance to the sub view.
     */
    private val configPromptView = ConfigPromptView()// 配置模式下，出现的一个置顶提示。

    /**
     * Full-size overlay for the second level of items; its results come back through the callback
     * set in initSubActionView.
     */
    val subActionView = SubActionView(context)
    private val selectedIconManager = SelectedIconManager()// 显示当前选择项的图标
    private val dragItemAction = DragItemAction()
    /**
     * Also used from show and from the sub view callback, which sets its actionExecuted flag.
     */
    internal val selectItemAction = SelectItemAction()
    private val moveItemAction = MoveItemAction()

    /**
     * The initial ACTIVE value is stored directly; the setter and its prompt and refresh side
     * effects run only on later assignments.
     */
    override var workMode: WorkMode = WorkMode.ACTIVE// 工作模式
        set(value) {
            field = value
            // The sub view takes the main mode before items are refreshed, so both react to the
            // same mode.
            subActionView.workMode = this.workMode
            // CONFIG_MAIN and CONFIG_SUB both start with the move prompt; the sub view's onShow
            // later switches CONFIG_SUB to the remove prompt.
            if (this.workMode != WorkMode.ACTIVE) {
                configPromptView.showMovePrompt()
            } else {
                configPromptView.hidePrompt()
            }
            // Resets center visibility, sizes and selection marks for the new mode.
            refreshItemState()
        }

    /**
     * Property initializers above run before this block, so the prompt is already a child; the
     * selected icon and then subActionView are added after it.
     */
    init {
        // Stays hidden until show makes it visible.
        this.visibility = GONE
        selectedIconManager.initSelectedHintIcon()
        initSubActionView()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Each item is a square of config.itemDiameter with elevation 10, below subActionView's 30, so
     * the sub view covers it. The center item is resized to initRadius later by refreshItemState
     * and updateRingItemsSize.
     */
    private fun buildItemView(): RoundImageTextView {
        val item = obtainView()
        val layoutParams = ConstraintLayout.LayoutParams(
            config.itemDiameter.toInt(),
            config.itemDiameter.toInt()
        )
        item.elevation = 10f
        item.setCornerRadius(config.iconCornerRadius)
        item.layoutParams = layoutParams
        item.setImagePadding(config.iconPadding.toInt())
        item.setText("GE")
        return item

    }

    // 设置一组GestureActionItems并更新UI。
    fun setModeList(itemList: List<GestureActionItem>) {
        val modelList = ArrayList<ModelItem>()
        itemList.forEach {
            val item = buildItemView()

            // Items whose icon type is INVISIBLE keep a slot but become ItemType.INVISIBLE: they
            // are GONE in ACTIVE and ignored by selection.
            val child = ModelItem(
                view = item,
                model = it,
                type = if (it.iconType == IconType.INVISIBLE) ItemType.INVISIBLE else ItemType.NORMAL
            ).also { child ->
                setIcon(child)
            }
            modelList.add(child)
        }
        // A trailing add item with an empty GestureActionItem is always appended, so modelList has
        // itemList.size + 1 entries; for example 4 actions give 5 entries, index 0 being the
        // center.
        run {
            val item = buildItemView()
            // Touches on this item reach the listener only through performClick in
            // DragItemAction.handleActionUp, when the touch is released over an add item.
            item.setOnClickListener {
                statusCallback.onAddItem(ActionViewType.MAIN, state.itemsTag)
            }
            item.setImageResource(R.drawable.baseline_add_24)
            modelList.add(ModelItem(view = item, model = GestureActionItem(), ItemType.WHITEBOARD))
        }
        this.modelList = modelList
    }

    /**
     * Wires subActionView to the shared prompt and forwards its callbacks to this view's
     * statusCallback.
     */
    private fun initSubActionView() {
        subActionView.configPromptView = configPromptView
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // Elevation 30 and MATCH_PARENT put the sub view over every item; it starts GONE.
        subActionView.elevation = 30f
        subActionView.visibility = GONE

        subActionView.statusCallback = object : SubActionView.StatusCallback {
            // The view that opened the sub view keeps full alpha while all other items dim to 0.3.
            override fun onShow(view: View?) {
                itemVisibility(false, view)
                if (workMode == WorkMode.CONFIG_SUB) {
                    configPromptView.showRemovePrompt()
                }
            }

            // Restores alpha 1 on every item.
            override fun onHide() {
                itemVisibility(true)
            }

            override fun onDragCompleted(
                tag: String,
                itemList: ArrayList<ModelItem>
            ) {
                statusCallback.onDragCompleted(tag, itemList)
            }

            override fun onRemovedItem(
                tag: String,
                itemList: ArrayList<ModelItem>
            ) {
                statusCallback.onRemovedItem(tag, itemList)
            }

            override fun onAddItem(tag: String) {
                // Adds from the sub view are reported as SUB with the sub view's tag.
                statusCallback.onAddItem(ActionViewType.SUB, tag)
            }

            override fun onEditItem(
                source: ActionViewType,
                tag: String,
                item: GestureActionItem
            ) {
                // Always reports SUB as the source, whatever source the sub view passed in.
                statusCallback.onEditItem(ActionViewType.SUB, tag, item)

            }

            override fun executeAction(
                modelItem: ModelItem,
                isPress: Boolean,
                isUp: Boolean
            ): Boolean {
                // A successful sub action marks the main selection as executed, so handleActionUp
                // skips a second run, then hides the menu; hide(false) does nothing outside
                // ACTIVE.
                val isExecuted = statusCallback.executeAction(modelItem, isPress, isUp)
                if (isExecuted) {
                    selectItemAction.actionExecuted = true
                    hide(false)
                }
                return isExecuted
            }

            override fun onSelectChanged(modelItem: ModelItem?) {
                // Sub view selection drives the same floating icon as main selection.
                selectedIconManager.updateSelectedIconView(modelItem)
            }
        }

        this.addView(subActionView, layoutParams)
    }

    /**
     * 该方法只是将[ringsFlatten]依据[modelList]的顺序将[RingItem]填充x,y值
     * 不改变[modelList], 如果[modelList]增加项，只要调用本方法，[ringsFlatten]就会增加项
     * 如果没有此项，就需要调用[ringsFlatten]时，schedule确保[ringsFlatten]与[modelList]一同更新。
     */
    internal fun distributeItemsInRing() {
        // Builds rings outward until every item after the center has a slot or ten rings exist;
        // remainingItems leaves out index 0. Example: 6 entries give 5 ring items; if the first
        // ring holds 4, one remains and a second ring is built whose slots are not all used.
        var rings = ArrayList<Ring>()
        var initRadius = config.initRadius
        var remainingItems = modelList.size - 1
        var isAlternate = false
        var index = 0
        while (index < 10) {
            if (remainingItems <= 0) {
                break
            }
            val ring = Ring(
                state.startAngle, state.sweepAngle,
                initRadius, isAlternate, config.itemDiameter, config.itemWarpOffset
            )
            rings.add(ring)

            // Successive rings flip the isAlternate flag passed to Ring.
            isAlternate = !isAlternate
            remainingItems -= ring.items.size
            // Ring spacing is 1.3 item diameters: with initRadius 100 and itemDiameter 60 the
            // radii are 100, 178, 256.
            initRadius += (config.itemDiameter * 1.3).toFloat()

            index++
        }

        // Slots are rebuilt from scratch; ringsFlatten can hold more slots than items because the
        // last ring is not trimmed.
        ringsFlatten.clear()

        // Slot 0 is the top-left of the center item, which is sized initRadius, so subtracting
        // half of it centers it on (centerX, centerY).
        ringsFlatten.add(
            RingItem(
                state.centerX - config.initRadius / 2,
                state.centerY - config.initRadius / 2
            )
        )// 添加中心项（x, y）坐标
        rings.forEach { ring ->
            if (state.mirror) {
                // Mirroring reverses slot order within each ring, so items run the other way
                // around the arc.
                ring.items.reverse()
            }
            ring.items.forEach { child ->
                child.x += (state.centerX - config.itemDiameter / 2)
                child.y += (state.centerY - config.itemDiameter / 2)
                ringsFlatten.add(child)
            }
        }

        // Applies the new slots to the item views.
        updateRingItemPosition()
    }

    // 计算最外圈的半径及所需的圈数
    fun calculateMaxOuterRadius(): Pair<Float, Int> {
        // Counts rings as distributeItemsInRing does but with a fixed 0 to 90 degree arc and
        // alternation by ring index, so state's angles are not read. The radius returned is one
        // step past the last ring plus half an item: 3 rings with initRadius 100 and diameter 60
        // give 100 + 3 × 78 + 30 = 364, paired with 3. With one entry or none it returns
        // initRadius + itemDiameter / 2 and 0.
        var initRadius = config.initRadius
        var outerRadius = 0
        var remainingItems = modelList.size - 1
        var index = 0
        while (index < 10) {
            if (remainingItems <= 0) {
                break
            }
            val ring = Ring(
                0f, 90f,
                initRadius, index % 2 != 0, config.itemDiameter, config.itemWarpOffset
            )

            remainingItems -= ring.items.size
            initRadius += (config.itemDiameter * 1.3).toFloat()
            outerRadius += 1
            index++
        }
        return initRadius + config.itemDiameter / 2 to outerRadius
    }

    /**
     * True when twoPointDis between the touch and the center is at most initRadius.
     */
    fun touchInMinRadius(touchX: Float, touchY: Float): Boolean {
        val touchInMinCircle = twoPointDis(touchX, touchY, state.centerX.toFloat(), state.centerY.toFloat()) <=
                config.initRadius
        return touchInMinCircle
    }

    /**
     * Dispatches by mode. In ACTIVE and CONFIG_SUB subActionView sees the event first, and
     * SelectItemAction ignores moves while the sub view is shown. In CONFIG_MAIN a down on the
     * center prompt drives MoveItemAction and a down anywhere else drives DragItemAction.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (workMode) {
            WorkMode.ACTIVE -> {
                subActionView.onTouchEvent(ev)
                selectItemAction.onTouchEvent(ev)
            }

            WorkMode.CONFIG_MAIN -> {
                dragItemAction.onTouchEvent(ev)
                moveItemAction.onTouchEvent(ev)
            }

            WorkMode.CONFIG_SUB -> {
                subActionView.onTouchEvent(ev)
                selectItemAction.onTouchEvent(ev)
                moveItemAction.onTouchEvent(ev)
            }

            else -> {}
        }
        // Returns false whatever the helpers did.
        return false
    }

    /**
     * Index 0 is the center: invisible in ACTIVE, visible and sized initRadius while configuring.
     * Every selection mark is cleared, and add and invisible items show only in config modes.
     */
    private fun refreshItemState() {
        val draggedModelItem = modelList.firstOrNull()
        val view = draggedModelItem?.view
        view?.visibility = if (workMode == WorkMode.ACTIVE) INVISIBLE else VISIBLE
        modelList.forEachIndexed { index, child ->
            if (index == 0) {
                dragItemAction.updateItemSize(child, config.initRadius, showAnim = false)
            }
            child.view.setIsSelected(false)

            if (child.type == ItemType.WHITEBOARD) {
                child.view.visibility = if (workMode == WorkMode.ACTIVE) GONE else VISIBLE
            }
            if (child.type == ItemType.INVISIBLE) {
                child.view.visibility = if (workMode == WorkMode.ACTIVE) GONE else VISIBLE
            }
        }
    }

    // 重新定位配置文字，将其放至图标的最高点的上方一定距离处。
    // 同时也会更改图标的尺寸
    fun relayoutConfigView() {
        // The prompt follows the current slots, and item sizes are set without animation.
        configPromptView.relayout()
        dragItemAction.updateRingItemsSize(showAnim = false)
    }

    /**
     * Makes the view visible at alpha 0 and suspends until the next layout pass, so width, height
     * and state are known before the slots and the gradient are computed. The listener removes
     * itself, so it runs once: onLayoutComplete first, so its changes feed distributeItemsInRing,
     * then the slots, the show animation, the background and checkInSelecting for a gesture that
     * may already be over.
     */
    suspend fun show(
        showAnim: Boolean = true,
        gestureType: GestureTypeEvent? = null,
        onLayoutComplete: (() -> Unit)? = null
    ) {
        // View calls must run on the main thread, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            alpha = 0f
            visibility = VISIBLE
            Log.d(TAG, "show: ")
            suspendCancellableCoroutine<Unit> { continuation ->
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        onLayoutComplete?.invoke()
                        distributeItemsInRing()
                        playShowAnim(showAnim)
                        updateBackgroundGradient()
                        gestureType?.let {
                            selectItemAction.checkInSelecting(it)
                        }
                        // Resumes show; the lambda is the cancellation handler and does nothing.
                        continuation.resume(Unit) {}

                    }
                })
            }
            refreshItemState()
            backgroundBlurCallback(true)
            clearViewBoundsCache()
        }
    }

    /**
     * The work is posted to the view's queue, and the return value only tells whether it was
     * queued. Without force the menu stays open in config modes. The sub view always shrinks,
     * while blur removal and the hide animation run only when this view is visible.
     */
    fun hide(force: Boolean = false): Boolean {
       return post {
            if (!force) {
                if (workMode != WorkMode.ACTIVE) {
                    return@post
                }
            }
            subActionView.hideShrink()
            if (visibility == VISIBLE) {
                backgroundBlurCallback(false)
                playHideAnim()
            }
        }
    }

    /**
     * Fades every item except skipView over 150 ms: hiding runs alpha from 1 to 0.3 and showing
     * from 0.3 to 1, starting from the end value whatever the current alpha is.
     */
    private fun itemVisibility(isVisible: Boolean, skipView: View? = null) {
        val mainMode = workMode
        val subMode = subActionView.workMode
        Log.d(TAG, "itemVisibility: $isVisible mainMode $mainMode subMode $subMode")
        val onValue = if (isVisible) {
           1f
        } else {
            0.3f
        }
        val offValue =  if (isVisible) {
            0.3f
        } else {
            1f
        }
        val anim = AnimUtil().apply {
            setValueAnimator(offValue, onValue, 150)
            addUpdateListener {
                modelList.forEach { child ->
                    if (child.view != skipView) {
                        val alpha = it as Float
                        child.view.alpha = alpha
                    }
                }
            }
        }
        anim.startAnimator()

    }

    /**
     * Radial gradient from the action background color to transparent, centered on state's center
     * as a fraction of the view size: center (540, 1200) in a 1080 × 2400 view gives (0.5, 0.5).
     * show calls it after layout, when width and height are known.
     */
    fun updateBackgroundGradient() {
        // 创建圆形渐变背景
        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.RADIAL_GRADIENT
            colors = intArrayOf(
                DynamicColorUtils.actionViewBackground,
                Color.parseColor("#00000000")
            )

            // 渐变半径取视图宽高中的较大值
            gradientRadius = max(
                width,
                height
            ).toFloat()
            // 设置渐变中心为当前中心点在视图中的相对位置
            setGradientCenter(this@MainActionView.state.centerX.toFloat() / width, this@MainActionView.state.centerY.toFloat() / height)
        }

        background = gradientDrawable
    }

    /**
     * Forwards to SelectedIconManager.
     */
    fun relayoutSelectedIcon(downY: Float = height.toFloat(), enable: Boolean = true) {
        selectedIconManager.relayoutSelectedIcon(downY, enable)
    }

    /**
     * Owns the inflated prompt bar. Its center button is a move handle in move mode and a delete
     * target in remove mode; an edit target appears only in remove mode, and a check button leaves
     * config mode. Hit tests against the bar decide whether the drag or the move handler acts.
     */
    inner class ConfigPromptView {
        private val configPrompt = LayoutInflater.from(context)
            .inflate(R.layout.gesture_action_config_prompt_view, null) as ConstraintLayout

        private val centerPrompt = configPrompt.findViewById<ImageFilterView>(R.id.centerPrompt)!!
        private val editPrompt = configPrompt.findViewById<ImageFilterView>(R.id.editPrompt)!!
        /**
         * -1 matches neither mode, so the first show call always applies its styling.
         */
        private var mode = -1// 0 移动模式 1 删除模式

        init {
            val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
            }
            // Check ends configuration: it force-hides the menu through a posted task and sets
            // ACTIVE at once, which hides the prompt and refreshes the items.
            configPrompt.findViewById<ImageFilterView>(R.id.checkPrompt)!!.setOnClickListener {
                configPrompt.visibility = GONE
                hide(true)
                workMode = WorkMode.ACTIVE
            }
            configPrompt.visibility = GONE
            // Starting offset; relayout sets the real translation.
            configPrompt.translationY = getDp2px(100)
            this@MainActionView.addView(configPrompt, layoutParams)
        }

        /**
         * Styling is applied only when the mode changes, but position and visibility are refreshed
         * on every call.
         */
        fun showRemovePrompt() {
            if (mode != 1) {
                mode = 1
                configPrompt.isEnabled = true
                centerPrompt.setBackgroundColor(
                    ContextCompat.getColor(
                        this@MainActionView.context,
                        R.color.red
                    )
                )
                centerPrompt.setImageResource(R.drawable.baseline_clear_24)
                // Elevation is 0 in remove mode and 30 in move mode.
                configPrompt.elevation = 0f
                editPrompt.visibility = VISIBLE
            }
            relayout()
            if (configPrompt.visibility != VISIBLE) {
                configPrompt.visibility = VISIBLE
            }
        }

        fun showMovePrompt() {
            if (mode != 0) {
                mode = 0
                configPrompt.isEnabled = true
                centerPrompt.setBackgroundColor(
                    ContextCompat.getColor(
                        this@MainActionView.context,
                        R.color.white
                    )
                )
                centerPrompt.setImageResource(R.drawable.baseline_unfold_more_24)
                configPrompt.elevation = 30f
                editPrompt.visibility = INVISIBLE
            }
            relayout()
            if (configPrompt.visibility != VISIBLE) {
                configPrompt.visibility = VISIBLE
            }
        }

        fun hidePrompt() {
            if (configPrompt.visibility == VISIBLE) {
                configPrompt.visibility = GONE
            }
        }

        fun disableCenterPrompt() {
            configPrompt.isEnabled = false
        }


        /**
         * 重新把[configPromptView]布局到最高的图标的上方
         */
        fun relayout() {
            // Takes the smallest slot y, which is the highest item, including the sub view's slots
            // in CONFIG_SUB, and places the prompt getDp2px(100) above it, clamped inside the
            // view. Example: top slot at 500, getDp2px(100) = 300 and height 2000 give 200; a top
            // slot at 100 gives 0. With no slots the start value stays Float.MAX_VALUE and is
            // clamped to the bottom.
            var topTranslation = Float.MAX_VALUE
            ringsFlatten.forEach {
                if (it.y < topTranslation) {
                    topTranslation = it.y
                }
            }
            if (workMode == WorkMode.CONFIG_SUB) {
                subActionView.ringsFlatten.forEach {
                    if (it.y < topTranslation) {
                        topTranslation = it.y
                    }
                }
            }
            topTranslation -= getDp2px(100)
            if (topTranslation < 0) {
                topTranslation = 0f
            } else if (topTranslation + configPrompt.height > this@MainActionView.height) {
                topTranslation = (this@MainActionView.height - configPrompt.height).toFloat()
            }
            configPrompt.translationY = topTranslation
        }

        /**
         * Hit test in this view's coordinates: the bar's position plus the button's position
         * inside it gives the button rect, which is checked against a 1 × 1 rect at the touch.
         * Rect.intersect returns whether they overlap and overwrites eventRect, which is thrown
         * away here.
         */
        fun withinCenterView(x: Float, y: Float): Boolean {
            val eventRect = Rect()
            val draggedItemRect = Rect(x.toInt(), y.toInt(), x.toInt() + 1, y.toInt() + 1)
            eventRect.left = (configPrompt.x + centerPrompt.x).toInt()
            eventRect.top = (configPrompt.y + centerPrompt.y).toInt()
            eventRect.right = eventRect.left + centerPrompt.width
            eventRect.bottom = eventRect.top + centerPrompt.height
            return eventRect.intersect(draggedItemRect)
        }

        /**
         * Same test for the edit target, which only matters while the remove prompt shows it.
         */
        fun withinEditView(x: Float, y: Float): Boolean {
            val eventRect = Rect()
            val draggedItemRect = Rect(x.toInt(), y.toInt(), x.toInt() + 1, y.toInt() + 1)
            eventRect.left = (configPrompt.x + editPrompt.x).toInt()
            eventRect.top = (configPrompt.y + editPrompt.y).toInt()
            eventRect.right = eventRect.left + editPrompt.width
            eventRect.bottom = eventRect.top + editPrompt.height
            return eventRect.intersect(draggedItemRect)
        }
    }

    // 手势拖动实现，实现两种功能，一种是纯拖动功能，一种是删除功能。
    inner class DragItemAction {
        /**
         * Per-touch state lives in these fields and is reset on up: firstX and firstY mark the
         * down point, lastX and lastY the previous event, draggedIndex the item's original place,
         * and dragOuted whether the item has left modelList.
         */
        private var firstX = 0f
        private var firstY = 0f
        private var lastX = 0f
        private var lastY = 0f
        private var dragOuted = false
        private var draggedIndex = -1
        private var draggedModelItem: ModelItem? = null
        private var downTime: Long = 0
        private var draggedCenterItemChangedSize = false

        fun onTouchEvent(ev: MotionEvent) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    handleActionDown(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    handleActionMove(ev)
                }

                MotionEvent.ACTION_UP -> {
                    handleActionUp(ev)
                }
            }
        }

        /**
         * A down on the center prompt belongs to MoveItemAction, so no item is picked. Picking an
         * item switches the prompt to its remove and edit form.
         */
        private fun handleActionDown(event: MotionEvent) {
            val touchInCenterView =
                configPromptView.withinCenterView(event.x, event.y)
            if (touchInCenterView) {
                return
            }
            draggedModelItem = findChildViewUnder(event.x, event.y)

            if (draggedModelItem != null) {
                configPromptView.showRemovePrompt()
                draggedIndex = modelList.indexOf(draggedModelItem)
                lastX = event.x
                lastY = event.y
                firstX = lastX
                firstY = lastY
                downTime = System.currentTimeMillis()
            }
        }

        private fun handleActionMove(event: MotionEvent) {
            // The add item never moves; its release is handled in handleActionUp.
            if (draggedModelItem?.type == ItemType.WHITEBOARD) {
                return
            }
            val dx = event.x - lastX
            val dy = event.y - lastY
            lastX = event.x
            lastY = event.y

            // The first move of the center item shifts it once by half of initRadius; the flag
            // stops the shift from repeating until up.
            if (draggedIndex == 0 && !draggedCenterItemChangedSize) {
                draggedCenterItemChangedSize = true
                draggedModelItem?.view?.let {
                    it.translationX = it.translationX + config.initRadius / 2
                }
                draggedModelItem?.view?.let {
                    it.translationY = it.translationY + config.initRadius / 2
                }
            }

            draggedModelItem?.view?.let {
                it.translationX = it.translationX + dx
            }
            draggedModelItem?.view?.let {
                it.translationY = it.translationY + dy
            }
            invalidate()

            // Once the finger is more than one item diameter from the down point, the item leaves
            // modelList and the remaining items are resized and animate into the slots that close
            // up behind it. Before that the item only follows the finger and the list is
            // unchanged.
            if (!dragOuted && twoPointDis(
                    firstX,
                    firstY,
                    lastX,
                    lastY
                ) > config.itemDiameter
            ) {
                dragOuted = true
                dragOutItem()
                updateRingItemsSize()
                updateRingsPositionTranslation()
            }
        }

        /**
         * Decides between clicking the add item, deleting, editing or reinserting, then resets and
         * re-lays out the items.
         */
        private fun handleActionUp(event: MotionEvent) {
            Log.d(TAG, "handleActionUp: draggedModelItem:${draggedModelItem?.type}")
            // A touch that started on the add item clicks it only when released over an add item.
            if (draggedModelItem?.type == ItemType.WHITEBOARD) {
                val itemOnTouch = findChildViewUnder(event.x, event.y)
                if (itemOnTouch != null) {
                    if (itemOnTouch.type == ItemType.WHITEBOARD) {
                        itemOnTouch.view.performClick()
                    }
                }
            } else if (draggedModelItem != null && draggedModelItem?.type != ItemType.WHITEBOARD) {
                // Releasing on the center prompt, now a delete target, removes the item even if it
                // was never dragged out.
                if (configPromptView.withinCenterView(event.x, event.y)) {
                    this.removeItem()
                } else if (dragOuted) {
                    if (configPromptView.withinEditView(event.x, event.y)) {
                        editItem()
                    }
                    val itemOnTouch = findChildViewUnder(event.x, event.y)
                    if (itemOnTouch != null && itemOnTouch.type != ItemType.WHITEBOARD
                        && modelList.contains(itemOnTouch)
                    ) {
                        dragInItem(modelList.indexOf(itemOnTouch))
                    } else {
                        dragInItem(draggedIndex)
                    }
                }
            }
            // Prepares for the next touch and snaps every item back to its slot size and position;
            // onDragCompleted fires on every up, plain taps included.
            configPromptView.showMovePrompt()
            dragOuted = false
            draggedModelItem = null
            draggedCenterItemChangedSize = false
            draggedIndex = -1
            updateRingItemsSize()
            updateRingsPositionTranslation()

            statusCallback.onDragCompleted(state.itemsTag, modelList)
        }

        /**
         * Only the list entry goes; the view stays attached and keeps following the finger.
         */
        private fun dragOutItem() {
            val dItem = draggedModelItem ?: return
            modelList.remove(dItem)
        }

        /**
         * Removing first keeps the item from appearing twice, and a negative index leaves the list
         * as it is. If the item was last, its old index equals the new size, which add accepts.
         */
        private fun dragInItem(index: Int) {
            Log.d(TAG, "dragInItem: $index $draggedModelItem")
            val dItem = draggedModelItem ?: return
            if (index >= 0) {
                modelList.remove(dItem)
                modelList.add(index, dItem)
            }
        }

        /**
         * Detaches the view and drops the list entry; if the item was already dragged out, the
         * remove leaves the list unchanged.
         */
        private fun removeItem() {
            Log.d(TAG, "removeItem: $draggedModelItem")
            removeView(draggedModelItem?.view)
            draggedModelItem?.let { modelList.remove(it) }
            statusCallback.onRemovedItem(state.itemsTag, modelList)
        }

        /**
         * Reports MAIN as the source with the dragged item's model; handleActionUp calls it only
         * for a dragged-out item.
         */
        private fun editItem() {
            statusCallback.onEditItem(ActionViewType.MAIN, state.itemsTag, draggedModelItem!!.model)
        }

        /**
         * Slot i belongs to modelList[i], and nothing moves when there are fewer slots than items.
         * Each view that is off its slot animates x and y together over 150 ms.
         */
        private fun updateRingsPositionTranslation() {
            if (ringsFlatten.size >= modelList.size) {
                modelList.forEachIndexed { index, child ->
                    val ringItem = ringsFlatten[index]
                    if (child.view.x != ringItem.x || child.view.y != ringItem.y) {
                        val xAnimator: ObjectAnimator =
                            ObjectAnimator.ofFloat(child.view, "x", child.view.x, ringItem.x)
                        val yAnimator: ObjectAnimator =
                            ObjectAnimator.ofFloat(child.view, "y", child.view.y, ringItem.y)
                        val animatorSet: AnimatorSet = AnimatorSet()
                        animatorSet.playTogether(xAnimator, yAnimator)
                        animatorSet.duration = 150
                        animatorSet.start()
                    }
                }
            }
        }

        /**
         * Compares against the current laid-out width, so an item already at newSize is skipped.
         * The animated path rewrites width and height in layoutParams on each frame over 150 ms.
         */
        fun updateItemSize(modelItem: ModelItem, newSize: Float, showAnim: Boolean) {
            val itemDiameter = modelItem.view.width.toFloat()
            if (newSize == itemDiameter) {
                return
            }
            if (showAnim) {
                val anim = AnimUtil().apply {
                    setValueAnimator(itemDiameter, newSize, 150)
                    addUpdateListener {
                        modelItem.view.layoutParams = modelItem.view.layoutParams.apply {
                            width = (it as Float).toInt()
                            height = (it as Float).toInt()
                        }
                    }
                }
                anim.startAnimator()
            } else {
                modelItem.view.layoutParams = modelItem.view.layoutParams.apply {
                    width = (newSize).toInt()
                    height = (newSize).toInt()
                }
            }
        }
        /**
         * The dragged item returns to item size even while it is out of modelList; whatever sits
         * at index 0 gets initRadius, so after a drag-out the next item grows into the center.
         */
        fun updateRingItemsSize(showAnim: Boolean = true) {
            val dragItem = draggedModelItem
            if (dragItem != null) {
                updateItemSize(dragItem, config.itemDiameter, showAnim)
            }
            modelList.forEachIndexed { index, child ->
                updateItemSize(child, if (index == 0) config.initRadius else config.itemDiameter, showAnim)
            }
        }
    }

    // 处理itemsbar拖动的逻辑
    inner class MoveItemAction {

        /**
         * Moves the whole ring while the center prompt is dragged; lastX of -1 marks a touch that
         * did not start on it.
         */
        private var lastX = 0
        private var lastY = 0

        fun onTouchEvent(ev: MotionEvent) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    handleActionDown(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    handleActionMove(ev)
                }

                MotionEvent.ACTION_UP -> {
                    handleActionUp(ev)
                }
            }
        }

        private fun handleActionDown(event: MotionEvent) {
            val touchInCenterView =
                configPromptView.withinCenterView(event.x, event.y)
            if (touchInCenterView) {
                lastX = event.x.toInt()
                lastY = event.y.toInt()
            } else {
                lastX = -1
                lastY = -1
            }
        }

        private fun handleActionMove(event: MotionEvent) {
            if (lastX == -1) {
                return
            }
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Deltas are whole pixels: a previous point of (300, 800) and an event at (310.7,
            // 795.2) give dx 10 and dy -5. State's center shifts by them, and the slots and prompt
            // are recomputed on every move.
            val dx = x - lastX
            val dy = y - lastY
            lastX = x
            lastY = y
            state.centerX += dx
            state.centerY += dy
            distributeItemsInRing()
            configPromptView.showMovePrompt()
        }

        /**
         * Nothing to finish; the next down resets lastX and lastY.
         */
        private fun handleActionUp(event: MotionEvent) {

        }
    }

    // 辅助选择项的操作
    inner class SelectItemAction {

        /**
         * Tracks one touch: the item under the finger is selected on entry and may execute at
         * once, and after a 500 ms hold it becomes a press that executes or opens the sub view.
         * Release or cancel executes with isUp set and hides the menu unless an action already
         * ran.
         */
        var actionExecuted = false // 防止重复执行touchCancel中的重复操作
        private var selecting = false // 还在选着操作还未放开
        private var selectedTime: Long = 0// 记录选中项的开始时间
        private var selectedModelItem: ModelItem? = null
        private var isPress = false
        /**
         * Kept so checkInSelecting can report completion with the last coordinates.
         */
        private var lastTouchEvent: MotionEvent? = null
        fun onTouchEvent(ev: MotionEvent) {
            lastTouchEvent = ev
            when (ev.action) {

                MotionEvent.ACTION_DOWN -> {
                    handleActionDown(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    handleActionMove(ev)
                }

                MotionEvent.ACTION_UP -> {
                    handleActionUp(ev)
                }

                // Cancel ends the touch the same way as up.
                MotionEvent.ACTION_CANCEL -> {
                    handleActionUp(ev)
                }
            }
        }

        /**
         * Resets the per-touch flags here and in the sub view; runs on every down.
         */
        fun startNewTouch() {
            selecting = true
            actionExecuted = false
            isPress = false
            selectedModelItem = null
            subActionView.startNewTouch()
        }

        private fun handleActionDown(event: MotionEvent) {
            startNewTouch()
            // The down point is selected at once, as if the finger had moved there.
            handleActionMove(event)
        }

        private fun handleActionMove(event: MotionEvent) {
            // No selection while the menu is hidden, while the sub view owns the touch, or after
            // an action has run.
            if (
                !this@MainActionView.isShown ||
                subActionView.isShown
                || actionExecuted) {
                return
            }
            // 不可见项按未选中处理
            val item = findChildViewUnder(event.rawX, event.rawY)?.takeIf { it.type != ItemType.INVISIBLE }
            // Staying on the same item does nothing, so the timer below is armed only on entry,
            // and add items are ignored in ACTIVE. Moving onto empty space passes with item null,
            // which clears the selection and fades the icon.
            if (
                item != null && selectedModelItem == item ||
                item?.type == ItemType.WHITEBOARD
                && workMode == WorkMode.ACTIVE // 活动模式下忽略白板项
            ) {
                return
            }
            // Entry time for the long-press check; entering any item restarts it.
            selectedTime = System.currentTimeMillis()
            selectedModelItem = item
            isPress = false
            selectedIconManager.updateSelectedIconView(selectedModelItem)
            if (selectedModelItem != null) {
                // After 500 ms the touch becomes a press if the same item is still selected,
                // nothing has run, the view is shown and the entry is over 450 ms old. Leaving and
                // re-entering resets selectedTime, so a timer from an earlier entry fails the 450
                // ms test. The press executes if the callback accepts it, otherwise the sub view
                // is requested.
                postDelayed(
                    {
                        if (
                            !actionExecuted &&
                            isShown
                            && selectedModelItem == item
                            && (System.currentTimeMillis() - selectedTime) > 450
                        ) {
                            isPress = true
                            VibratorUtils.vibrator(context, true)
                            if(executeAction(isPress, false)) {
                                hideView()// 已执行则直接hide，防止抬起时再执行一次
                                return@postDelayed
                            }
                            selectedModelItem?.let {
                                statusCallback.onShowSubView(it)
                            }
                        }
                    },
                    500
                )
            }

            if (selectedModelItem != null) {
                selectedModelItem!!.view.setIsSelected(true)
                // Entering the center item does not vibrate.
                if (item != modelList.first()) {
                    VibratorUtils.vibrator(context, false)
                }
                // Each entry also offers a non-press, non-up execution, and when the callback
                // returns true the menu hides at once.
                if (executeAction(isPress, false)) {
                    hideView()// 已执行则直接hide，防止抬起时再执行一次
                }
            }

            // Clears the mark from any previously selected item.
            modelList.forEach { child ->
                if (child.view.isSelected && selectedModelItem != child) {
                    child.view.setIsSelected(false)
                }
            }
        }

        private fun handleActionUp(event: MotionEvent) {
            selecting = false
            // selecting is cleared first, so checkInSelecting sees the touch as over even when the
            // view is hidden.
            if (!this@MainActionView.isShown) {
                return
            }
            // Reports the final selection, executes as a release with the current press state,
            // then hides.
            if (!actionExecuted) {
                selectedCompleted(event)
                executeAction(isPress, true)
                hideView()
            }
        }

        /**
         * Clears the selection before hiding; hide() is not forced, so in config modes the view
         * stays.
         */
        private fun hideView() {
            selectedModelItem = null
            selectedTime = 0
            hide()
        }

        /**
         * Executes only in ACTIVE and when the sub view holds no selection, and stores the result
         * in actionExecuted. Returns false without an item or in other modes.
         */
        private fun executeAction(isPress: Boolean, isUp: Boolean): Boolean {
            if (workMode == WorkMode.ACTIVE && !subActionView.hasSelectAction()) {
                selectedModelItem?.let {
                    val executed = statusCallback.executeAction(it, isPress, isUp)
                    actionExecuted = executed
                    return executed
                }
                return false
            }
            return false
        }

        fun selectedCompleted(event: MotionEvent) {
            statusCallback.onSelectedCompleted(
                selectedModelItem,
                event.rawX,
                event.rawY,
                isPress
            )
        }

        // 不在选择中时，对非单击的TD阶段手势结束当前选择并隐藏；返回是否仍在选择中
        fun checkInSelecting(gestureType: GestureTypeEvent): Boolean {
            // show calls this after layout with the gesture that opened the menu: if the finger
            // has already lifted, the selection is reported with the last touch and the menu
            // hides.
            if (!selecting && gestureType.type != GestureType.SINGLE_CLICK && gestureType.phase == GesturePhase.TD) {
                lastTouchEvent?.let { selectedCompleted(it) }
                hideView()
            }
            return selecting
        }
    }

    // 辅助SelectItemAction显示选中项图标，该项将被执行操作。
    inner class SelectedIconManager {
        /**
         * Shows the selected item's icon or text in a large floating view that fades in on
         * selection and out when cleared. animRunning and currentSelectedItem stop a repeated
         * selection of the same item from restarting the fade.
         */
        val selectedIconView = RoundImageTextView(this@MainActionView.context)
        var currentSelectedItem: ModelItem? = null

        var animRunning = false

        var selectedIconAnimator: ViewPropertyAnimator? = null

        /**
         * A 100dp square centered horizontally, transparent until something is selected.
         */
        fun initSelectedHintIcon() {
            selectedIconView.alpha = 0f
            val selectedIconLayoutParams = ConstraintLayout.LayoutParams(
                getDp2px(100f).toInt(), getDp2px(100f).toInt()
            ).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
            }
            selectedIconView.layoutParams = selectedIconLayoutParams
            this@MainActionView.addView(selectedIconView)
        }

        fun relayoutSelectedIcon(downY: Float = this@MainActionView.height.toFloat(), enable: Boolean = true) {
            // Puts the icon in the half away from the touch: with height 1200, downY 900 gives y
            // 400 and downY 300 gives y 800. Passing enable as false keeps it hidden in
            // updateSelectedIconView.
            if (downY > this@MainActionView.height / 2) {
                selectedIconView.y = (this@MainActionView.height / 3f)
            } else {
                selectedIconView.y = (this@MainActionView.height * 2 / 3f)
            }
            selectedIconView.alpha = 0f
            selectedIconView.isEnabled = enable
        }

        fun updateSelectedIconView(modelItem: ModelItem?) {
            // Outside ACTIVE, or when disabled, the icon is hidden at once and forgotten.
            if (workMode != WorkMode.ACTIVE || !selectedIconView.isEnabled) {
                selectedIconAnimator?.cancel()
                selectedIconView.alpha = 0f
                currentSelectedItem = null
                return
            }
            val equals = modelItem == currentSelectedItem
            // A fade already running for the same item is left alone.
            if (animRunning && equals) {
                return
            }
            // A new item replaces the content: text items copy their label and others their image
            // drawable.
            if (!equals) {
                selectedIconAnimator?.cancel()
                currentSelectedItem = modelItem
                currentSelectedItem?.let {
                    if (it.model.iconType == IconType.TEXT) {
                        selectedIconView.setText(it.view.textView.text)
                    } else {
                        selectedIconView.setImageDrawable(it.view.imageFilterView.drawable)
                    }
                }
            }
            val targetAlpha = if (modelItem != null) {
                1f
            } else {
                0F
            }
            // Animates when the alpha must change or the item changed: null to an item fades to 1,
            // an item to null fades to 0.
            if (targetAlpha != selectedIconView.alpha || !equals) {
                selectedIconAnimator =
                    selectedIconView.animate().alpha(targetAlpha).setDuration(150)
                        .withStartAction {
                            animRunning = true
                        }.withEndAction {
                            animRunning = false
                            selectedIconAnimator = null
                            // After a fade-out the item is forgotten, so selecting it again counts
                            // as a change.
                            if (modelItem == null) {
                                currentSelectedItem = null
                            }
                        }.also {
                            it.start()
                        }
            }
        }
    }


    /**
     * Every method has a default, so implementers override only what they need. executeAction
     * defaults to true, which makes every selection in ACTIVE count as executed and hide the menu.
     */
    interface StatusCallback {
        fun onAddItem(source: ActionViewType, tag: String) {}
        fun onRemovedItem(tag: String, itemList: ArrayList<ModelItem>) {
            println("onRemoveItem")
        }

        fun onDragCompleted(tag: String, itemList: ArrayList<ModelItem>) {}
        fun onEditItem(source: ActionViewType, tag: String, item: GestureActionItem) {}

        fun executeAction(modelItem: ModelItem, isPress: Boolean, isUp: Boolean): Boolean {
            return true
        }

        /**
         * Receives the final selection, possibly null, with raw screen coordinates and whether it
         * was a long press.
         */
        fun onSelectedCompleted(
            modelItem: ModelItem?,
            touchX: Float,
            touchY: Float,
            isPress: Boolean
        ) {
        }

        /**
         * Requested after a long press that did not execute.
         */
        fun onShowSubView(modelItem: ModelItem) {}
    }

    /**
     * Starts as a no-op object, so calls made before one is set do nothing.
     */
    var statusCallback: StatusCallback = object : StatusCallback {}
    /**
     * Called with true when show finishes and with false when hide plays its animation.
     */
    var backgroundBlurCallback: (Boolean) -> Unit = {}
}
