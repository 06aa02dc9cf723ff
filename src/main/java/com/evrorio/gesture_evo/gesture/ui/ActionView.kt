/*
 * Hosts one RoundImageTextView per ModelItem and places each at the ring position with the same
 * index in ringsFlatten. Assigning modelList swaps the child views. findChildViewUnder maps a
 * touch point to an item using a one-entry bounds cache. The show and hide calls fade the whole
 * layout and fan the items out from, or collapse them into, the centre held in state, offset by
 * half of config.itemDiameter. Every position-dependent method returns early when ringsFlatten has
 * fewer entries than modelList.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.evrorio.gesture_evo.gesture.config.ActionConfig
import com.evrorio.gesture_evo.gesture.config.ActionViewState
import com.evrorio.gesture_evo.gesture.config.GestureActionItem
import kotlin.math.sqrt

open class ActionView : ConstraintLayout {
    /**
     * Pairs a child view with the action it displays; type defaults to NORMAL.
     */
    data class ModelItem(
        val view: RoundImageTextView,
        val model: GestureActionItem,
        val type: ItemType = ItemType.NORMAL
    )

    enum class ItemType {
        NORMAL, WHITEBOARD, INVISIBLE
    }

    enum class WorkMode {
        CONFIG_MAIN, CONFIG_SUB, ACTIVE
    }

    enum class ActionViewType {
        MAIN, SUB
    }

    /**
     * Holds the bounds of the last hit item so repeated queries inside it skip the scan.
     */
    private data class ViewBoundsCache(
        val rect: Rect,
        val modelItem: ModelItem
    )

    /**
     * The setter removes the old list's views before replacing the list and then adds the new
     * list's views, so the children always mirror the current list; assigning the same list
     * removes and re-adds its views.
     */
    var modelList: ArrayList<ModelItem> = ArrayList()
        set(value) {
            modelList.forEach {
                removeView(it.view)
            }
            field = value
            modelList.forEach {
                addView(it.view)
            }
        }

    /**
     * Parallel to modelList: entry i positions item i, and any extra entries are ignored.
     */
    var ringsFlatten: ArrayList<RingItem> = ArrayList()
    var config = ActionConfig()
    var state = ActionViewState()
    /**
     * Chooses the coordinates used for hit-testing: ACTIVE reads ring positions, and both config
     * modes read each view's current x and y.
     */
    open var workMode = WorkMode.ACTIVE

    protected fun obtainView(): RoundImageTextView {
        return RoundImageTextView(context)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Snaps each view straight to its ring position with no animation.
     */
    fun updateRingItemPosition() {
        if (ringsFlatten.size < modelList.size) return
        modelList.forEachIndexed { i, item ->
            val ringItem = ringsFlatten[i]
            item.view.x = ringItem.x
            item.view.y = ringItem.y
        }
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    fun twoPointDis(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val xDis = x2 - x1
        val yDis = y2 - y1
        return sqrt(xDis * xDis + yDis * yDis)
    }

    private var lastHitCache: ViewBoundsCache? = null

    private var shrinkAnimSet: AnimatorSet? = null

    /**
     * Returns the first item in list order whose bounds contain the point, or null when none does
     * or when there are fewer rings than items.
     */
    fun findChildViewUnder(x: Float, y: Float): ModelItem? {
        if (ringsFlatten.size < modelList.size) return null

        // 首先检查缓存的视图边界
        lastHitCache?.let { cache ->
            if (cache.rect.contains(x.toInt(), y.toInt())) {
                return cache.modelItem
            }
            // A miss drops the cache so the full scan below runs and may refill it.
            lastHitCache = null
        }

        // 遍历所有视图检查点击位置
        val isActiveMode = workMode == WorkMode.ACTIVE
        val tempRect = Rect() // 复用Rect对象
        
        modelList.forEachIndexed { index, item ->
            val view = item.view
            val ringItem = ringsFlatten[index]
            
            // 根据模式选择使用原始position还是ringItem的位置
            val viewX = if (isActiveMode) ringItem.x else view.x
            val viewY = if (isActiveMode) ringItem.y else view.y
            
            // 计算视图边界
            tempRect.left = viewX.toInt()
            tempRect.top = viewY.toInt()
            // Width and height come from layout, so a view that has not been measured yet has an
            // empty rect and never matches.
            tempRect.right = tempRect.left + view.width
            tempRect.bottom = tempRect.top + view.height
            
            // Coordinates are truncated, and contains includes left and top but excludes right and
            // bottom; a view at x 100 with width 50 matches x values from 100.0 up to 149.9.
            if (tempRect.contains(x.toInt(), y.toInt())) {
                // 更新缓存
                lastHitCache = ViewBoundsCache(Rect(tempRect), item)
                return item
            }
        }
        return null
    }

    // 在需要的时候清除缓存
    fun clearViewBoundsCache() {
        // Neither the modelList setter nor the animations reset the cache, so a cached rect keeps
        // matching until this runs or a miss occurs.
        lastHitCache = null
    }

    /**
     * Fades from the current alpha, so a show that interrupts a hide continues from the partly
     * faded value.
     */
    internal  fun playShowAnim(showSpreadAnim: Boolean){
        shrinkAnimSet?.cancel()
        shrinkAnimSet = null
        ObjectAnimator.ofFloat(this, ALPHA,alpha,1f).apply {
            duration = 250
        }.start()
        if (showSpreadAnim)
            playSpreadAnim()
    }

    /**
     * The shrink and a 250 ms fade run together; the shrink's end listener then sets the layout
     * GONE.
     */
    internal  fun playHideAnim(){
        playShrinkAnim()
        ObjectAnimator.ofFloat(this, ALPHA,alpha,0f).apply {
            duration = 250
        }.start()
    }

    internal fun playSpreadAnim() {
        if (ringsFlatten.size < modelList.size) return
        this.visibility = INVISIBLE
        modelList.forEachIndexed { i, item ->
            item.view.translationX = state.centerX - config.itemDiameter / 2f
            item.view.translationY = state.centerY - config.itemDiameter / 2f
        }
        // The layout ends VISIBLE, which also undoes the GONE left by an earlier shrink.
        this.visibility = VISIBLE

        val animatorSet = AnimatorSet()
        val animators = mutableListOf<Animator>()
        
        modelList.forEachIndexed { i, item ->
            val ringItem = ringsFlatten[i]
            // Starts from the view's current x, which includes the translation set just above.
            val xAnimator = ObjectAnimator.ofFloat(item.view, "x", 
                item.view.x, ringItem.x)
            val yAnimator = ObjectAnimator.ofFloat(item.view, "y", 
                item.view.y, ringItem.y)
            
            AnimatorSet().apply {
                playTogether(xAnimator, yAnimator)
                // A 15 ms stagger per item, capped at 100 ms: item 6 waits 90 ms, and item 7 and
                // later items wait 100 ms.
                startDelay = (i * 15L).coerceAtMost(100L)
            }.let {
                animators.add(it)
            }
        }

        animatorSet.playTogether(animators)
        // The outer set applies its duration and interpolator to every child animation, so each
        // x/y pair runs for 250 ms with overshoot.
        animatorSet.duration = 250
        animatorSet.interpolator = OvershootInterpolator(1.3f) // 加入轻微的回弹效果
        animatorSet.start()
    }

    internal fun playShrinkAnim() {
        if (ringsFlatten.size < modelList.size) return

        val animatorSet = AnimatorSet()
        val animators = mutableListOf<Animator>()

        modelList.forEachIndexed { i, item ->
            val xAnimator = ObjectAnimator.ofFloat(item.view, "x",
                item.view.x, state.centerX - config.itemDiameter / 2f)
            val yAnimator = ObjectAnimator.ofFloat(item.view, "y",
                item.view.y, state.centerY - config.itemDiameter / 2f)

            // Later items start first. With 5 items, item 0 waits 50 ms and item 4 waits 10 ms.
            // From 8 items on, the earliest items cap at 80 ms.
            AnimatorSet().apply {
                playTogether(xAnimator, yAnimator)
                startDelay = ((modelList.size - i) * 10L).coerceAtMost(80L) // 反向延迟
            }.let {
                animators.add(it)
            }
        }

        animatorSet.playTogether(animators)
        animatorSet.duration = 200 // 收起动画稍快一些
        animatorSet.interpolator = AnticipateInterpolator(1.3f)
        shrinkAnimSet = animatorSet
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            private var canceled = false

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // GONE hides the collapsed layout and frees its space until a spread makes it
                // visible again.
                if (!canceled) this@ActionView.visibility = GONE
                // 重置所有视图的状态
                modelList.forEach { item ->
                    item.view.apply {
                        scaleY = 1f
                        scaleX = 1f
                        alpha = 1f
                    }
                }
            }
        })
        animatorSet.start()
    }

    /**
     * Delegates to gestureActionIcon to fill this item's view from its action model.
     */
    fun setIcon(item: ModelItem) {
        gestureActionIcon(context, item.view, item.model)
    }
}
