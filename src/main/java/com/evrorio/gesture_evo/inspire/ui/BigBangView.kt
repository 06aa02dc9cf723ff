/*
 * Lays out short text tokens as selectable TextView items in wrapped rows, lets the user tap or
 * drag across them to toggle selection, and places a floating action bar plus a background card
 * around the selected range. Callers call preSetContent, then addTextItem for each token.
 * onMeasure splits the children into rows only after content changes, caching them in mLines and
 * recording paragraph-marker child indices in mSectionIndex. onLayout then opens gaps above and
 * below the selected rows and puts the bar in the lower gap. Touch handling uses a main-looper
 * long-press timer to tell taps, drags and long presses apart, and the action buttons forward to
 * bigBangStatusListener.
 */
package com.evrorio.gesture_evo.inspire.ui

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.NestedScrollingChild
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.BigbangFunctionItemBinding
import com.evrorio.gesture_evo.databinding.BigbangSelectBgBinding
import com.evrorio.gesture_evo.utils.VibratorUtils

class BigBangView : ViewGroup, NestedScrollingChild {
    companion object{
        const val TAG = "BigBangLayout"
        /**
         * addTextItem drops any text containing this marker, so it never becomes a child view.
         */
        const val TAB = "_Tab_"
        /**
         * A child whose text contains ENTER or equals ENTER_SYMBOL is a paragraph marker:
         * onMeasure hides it, leaves it out of every row and records its child index.
         */
        const val ENTER = "_Enter_"
        const val ENTER_SYMBOL = "\n"
    }
    /**
     * Stays true from ACTION_DOWN until the finger reaches a different item; on ACTION_UP, if it
     * is still true and no drag started, the pressed item is toggled.
     */
    private var isClickSelection = false
    private val config: BigBangConfig = BigBangConfig()

    private val mLines: MutableList<Line> = mutableListOf()

    /**
     * firstTouchItem is the item under ACTION_DOWN and lastTouchItem is the latest item under the
     * finger; together they bound the range swept by setNaturalSelectionByRect.
     */
    private var firstTouchItem :Item? = null;
    private var lastTouchItem :Item? = null;
    private lateinit var functionView :CardView
    private lateinit var selectBgView :CardView

    /**
     * reset removes every child, including the bar and background, and clears this flag so that
     * preSetContent knows to add them again.
     */
    private var functionViewIsAdded :Boolean = false;

    private lateinit var functionItemBinding: BigbangFunctionItemBinding
    private lateinit var selectBgBinding: BigbangSelectBgBinding

    var bigBangStatusListener :BigBangStatusListener? = null

    /**
     * Kept false right after reset, so the first layout of new content does not animate;
     * ACTION_DOWN turns it on, so later relayouts slide items whose row moved.
     */
    private var showAnimation: Boolean = false

    /**
     * This is the first item's state when pressed; every item swept by a drag is set to the
     * opposite, so a drag that starts on a selected item deselects.
     */
    private var firstTouchItemIsSelected :Boolean = false

    /**
     * While true, ACTION_MOVE is consumed before any hit testing or selection change.
     */
    private var interruptTouchMoveEvent = false
    
    // Constructors
    constructor(context: Context) : super(context)
    /**
     * Delegates with defStyleAttr 0 so it reaches the initFunctionView call below; the
     * Context-only constructor leaves adding the bar to preSetContent.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initFunctionView()
    }

    /**
     * 添加底部操作按钮行
     */
    fun initFunctionView() {
        // Lets children draw outside their own bounds, so items offset by translationY during the
        // relayout animation stay visible.
        clipChildren = false
        functionItemBinding = BigbangFunctionItemBinding.inflate(LayoutInflater.from(context))
        functionView = functionItemBinding.root

        // A positive elevation draws the bar above the text items; the background card below gets
        // a negative one so it sits behind them.
        functionView.elevation = 1f

        functionItemBinding.share.setOnClickListener {
            bigBangStatusListener?.onShare()
        }
        functionItemBinding.transition.setOnClickListener {
            bigBangStatusListener?.onTranslation()
        }
        functionItemBinding.copySelected.run {
            setOnClickListener {
                bigBangStatusListener?.onCopy(false)
            }
            setOnLongClickListener {
                bigBangStatusListener?.onCopy(true)
                true
            }
        }
        functionItemBinding.sendToEVO.run {
            setOnClickListener {
                bigBangStatusListener?.onSendToEVO(false)
            }
            setOnLongClickListener {
                bigBangStatusListener?.onSendToEVO(true)
                true
            }
        }
        functionItemBinding.openUrl.run {
            setOnClickListener {
                bigBangStatusListener?.onURL()
            }
            // Hidden at first; checkURL shows it only when the whole trimmed selection matches a
            // web URL.
            visibility = GONE
        }
        functionItemBinding.cancelSelect.setOnClickListener {
            cancelSelect()
        }
        functionItemBinding.invertSelect.setOnClickListener {
            invertSelection()
        }
        functionItemBinding.pin.setOnClickListener {
            bigBangStatusListener?.onPin()
        }

        selectBgBinding = BigbangSelectBgBinding.inflate(LayoutInflater.from(context))
        selectBgView = selectBgBinding.root

        selectBgView.elevation = -1f
        functionView.visibility = VISIBLE
        // Neither card is a TextView, so onMeasure measures both but never puts them into rows;
        // onLayout positions them separately from the text.
        this.addView(functionView)
        this.addView(selectBgView)
        functionViewIsAdded = true
    }

    /**
     * 添加一个可以选择的item（TextView）
     * 会对这个TextView的动作进行监听处理
     *
     * 不会重新生成整个布局
     */
    fun addTextItem(text :String,isSelected :Boolean = false){
        // The flag is set even when the text is rejected, so the next onMeasure rebuilds the rows
        // either way.
        mNeedReDetectInMeasure = true
        // 制表符不放到TextView中显示
        if (TextUtils.isEmpty(text) || text.contains(TAB)) return

        // add view, then below to measure their position
        val view: TextView = genTextItem(text, isSelected)
        // addView requests a layout, and the flag set above makes that pass split rows again.
        this.addView(view)
    }

    /**
     * 生成一个TextView的Item
     *
     * @param text TextView的文字
     */
    fun genTextItem(text :String,isSelected :Boolean) :TextView {
        //可以替换成更美观的View
        val view :TextView = (LayoutInflater.from(context)
            .inflate(R.layout.bigbang_item, this, false) as TextView)
            .apply {
                setText(text)
                gravity = Gravity.CENTER
                // Selection state lives only on the view; every selection routine in this class
                // reads and writes view.isSelected.
                setSelected(isSelected)
            }
        return view
    }

    /**
     * 重置BigBangLayout布局，会清空预览构建的view和item
     */
    fun reset() {
        mNeedReDetectInMeasure = true
        showAnimation = false
        removeAllViews()
        functionViewIsAdded = false
        // An empty mLines with no text children is what isAlreadyReset reports, so preSetContent
        // does not reset twice.
        mLines.clear()
    }

    fun isAlreadyReset() : Boolean{
        return mLines.isEmpty() && (0 until childCount).none { getChildAt(it) is TextView };
    }

    /**
     * 在预览构建前重置BigBangLayout布局，会清空预览构建的View和item
     *
     * 已重置的BigBangLayout不进行重复操作
     */
    fun preSetContent() {
        // Resetting only when rows or text items exist means an already-empty view keeps its bar, and the check
        // below adds the bar only if reset removed it.
        if (!isAlreadyReset()){
            reset()
        }
        if (!functionViewIsAdded) {
            initFunctionView()
        }
    }

    // 用于记录所有需要特殊处理的TextView的位置
    private var mSectionIndex: MutableList<Int> = mutableListOf()

    /**
     * Receives the bottom y of the action bar after every layout, which lets a host size or scroll
     * itself to fit.
     */
    var onFunctionViewLayout: (maxHeight: Int) -> Unit = { _ -> }

    /**
     * Invoked with every touch event before this view processes it.
     */
    var onTouchCallback: (MotionEvent, View) -> Unit = { _, _ -> }

    /**
     * Records items swept during the current drag together with their earlier state, so the second
     * step of setNaturalSelectionByRect can restore items that leave the range; ACTION_DOWN clears
     * it.
     */
    private var selectedItemsSet = HashSet<ItemState>()
    // only reCalculate item position when add/reset viewGroup
    private var mNeedReDetectInMeasure :Boolean = true

    /**
     * We get all its SubViews and measure them one by one through their onMeasure(),
     * then we can get a proper width and height to measure ourself.
     * Meanwhile, the items are split into lines based on their size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // maxWidth is the given width minus the horizontal padding on both sides; for example,
        // 1080 with padding 40 gives 1000.
        val maxWidth :Int = MeasureSpec.getSize(widthMeasureSpec) - config.itemPaddingH - config.itemPaddingH

        //part1 遍历所有子元素，根据当前宽度和元素的宽度重新计算每行的元素【分行】
        if (mNeedReDetectInMeasure) {
            val itemCount = childCount

            //用于测量子元素的宽高，设置为无约束
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

            mLines.clear()
            mSectionIndex.clear()
            var line: Line? = null
            var lineWidthUsed = maxWidth
            // Starts true so that, with showSection, the first visible item opens a row; a
            // paragraph marker sets it again so the next visible item starts a new row.
            var newline = true
            var index = 0
            while (index < itemCount) {
                val child = getChildAt(index)
                if (child is TextView) {
                    val textView = child as TextView
                    val text = textView.text.toString()
                    textView.visibility = VISIBLE
                    // 遇到段落位置，不显示
                    if (text.contains(ENTER) || text == ENTER_SYMBOL) {
                        newline = true
                        textView.visibility = GONE
                        // makeSelectedText scans these child indices to decide where to insert a
                        // line break.
                        mSectionIndex.add(index)
                        // 遇到段落位置，不显示，也不参与位置计算
                        index++
                        continue
                    }
                    child.measure(widthMeasureSpec, heightMeasureSpec)
                    // Example: with maxWidth 1000 and spacing 10, a row at 950 plus a 60-wide item
                    // gives 950+10+60=1020, which exceeds 1000, so the branch below starts a new
                    // row at width 60.
                    if (lineWidthUsed > 0) lineWidthUsed += config.mItemSpace //每行中第一个元素之前不需要加上间隔
                    lineWidthUsed += textView.getMeasuredWidth()

                    // A new row starts when there is no row yet, when the item overflows, or after
                    // a paragraph marker with sections shown; an item wider than maxWidth still
                    // gets a row of its own and is never split.
                    if (mLines.isEmpty() ||
                        lineWidthUsed > maxWidth ||
                        (newline && config.showSection)
                    ) {
                        lineWidthUsed = textView.getMeasuredWidth() //新行的宽度是当前元素的宽度
                        line = Line(mLines.size)

                        if (mLines.isNotEmpty()) { //标记上一行是否在段落处结束
                            // The row being closed is flagged with whether a paragraph marker
                            // ended it.
                            mLines[mLines.size - 1].realNewline = newline
                        }
                        mLines.add(line)
                    }
                    // This is never null here, because the branch above always creates a row when
                    // mLines is empty.
                    if (line != null) {
                        val item = Item(line, child)
                        // index is the child position in this ViewGroup, the same numbering as
                        // mSectionIndex, and makeSelectedText and needChangeFirstLastItem compare
                        // against it.
                        item.index = index
                        item.width = textView.getMeasuredWidth()
                        item.height = textView.getMeasuredHeight()
                        line.addItem(item)
                        newline = false
                    }
                } else {
                    // Non-text children, which are the bar and background cards, are measured for
                    // later layout but never enter a row.
                    child.visibility = VISIBLE
                    child.measure(widthMeasureSpec, heightMeasureSpec)
                }
                index++
            }
            // Later passes skip row splitting and reuse mLines, so a selection change that only
            // calls requestLayout keeps the same rows.
            mNeedReDetectInMeasure = false //只在设置文字内容时曾重新探测位置
        }

        //part2 根据分行情况计算整个View需要的高度
        val heightUsed :Int =
            (if (mLines.isNotEmpty()) mLines[0].getHeight() * mLines.size else 0) +
            config.itemPaddingTop+config.itemPaddingBottom +
                (config.mLineSpace * mLines.size) +
                            config.mActionBarTopHeight + config.mActionBarBottomHeight +
                            config.bottomSpaceHeight

        // The height counts the first row's height times the row count, both paddings, one line
        // space per row, both action-bar allowances and the bottom space; for example, 3 rows of
        // 40 with paddings 10+10, space 8, bars 50+50 and bottom 20 gives 120+20+24+100+20=284.
        val heightMeasureSpec :Int = MeasureSpec.makeMeasureSpec(heightUsed, MeasureSpec.EXACTLY)

        // The incoming width spec passes through unchanged, while the height is forced to exactly
        // the sum above.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec)
    }

    /**
     * Lays out the text items line by line, then the function bar and the selection background
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Both are null when nothing is selected, which routes the bar placement below to the
        // no-selection branch.
        val startLine :Line? = findFirstSelectedLine()
        val endLine :Line? = findLastSelectedLine()
        val maxUsedHeight = maxItemHeight()

        var realOffsetV = 0
        var realOffsetH = config.itemPaddingH

        // for each item
        mLines.forEachIndexed { strategy, line ->
            //calculate the position to show an '_ActionBar_' at the top or bottom of the text
            val itemList = line.items

            // Rows before the selection get minus the top-bar height, rows after it get the
            // bottom-bar height, and rows inside it or with no selection get 0. Combined with the
            // top-bar height added to every row, this opens a top-bar gap above the selection and
            // a bottom-bar gap below it. Example: with height 40, space 8, padding 10 and bars 50,
            // a row 0 before the selection sits at 10, a selected row 1 at 108, and a later row 2
            // at 206.
            realOffsetV = if (startLine != null && startLine.maxIndex > line.maxIndex) {
                -config.mActionBarTopHeight
            } else if (endLine != null && endLine.maxIndex < line.maxIndex) {
                config.mActionBarBottomHeight
            } else {
                0
            }
            // This is true for rows inside the selected range, and for every row when nothing is
            // selected.
            line.isLastSelected = (realOffsetV == 0)

            realOffsetH = config.itemPaddingH
            //positions VERTICAL

            line.top = config.itemPaddingTop +
                    strategy * (maxUsedHeight + config.mLineSpace) +
                    realOffsetV + config.mActionBarTopHeight

            // for each Text-based item
            for (i in itemList.indices) {
                val item = itemList[i]
                val itemView = item.view
                // The pre-layout top is kept because layout() discards the old position that the
                // slide animation starts from.
                val top = itemView.top // remember the top before layout for the move animation
                //positions HORIZONTAL
                itemView.layout(
                    realOffsetH, line.top,
                    realOffsetH + itemView.measuredWidth, line.top + itemView.measuredHeight
                )
                // after layout, the view-animation will lost
                if (showAnimation && top != line.top) { // only when move
                    // Example: an item moving from top 100 to 158 gets translationY -58 and
                    // animates by +58 back to 0, so it appears to slide down from its old place.
                    val translation = (top - line.top).toFloat()
                    itemView.translationY = translation
                    itemView.animate().translationYBy(-translation).setDuration(200).start()
                }
                realOffsetH += (itemView.measuredWidth + config.mItemSpace)
            }
        }
        //翻译等操作按钮排孔
        if (startLine != null && endLine != null) {
            // top is the unshifted top of the first selected row; for example, with maxIndex 1,
            // height 40, space 8 and padding 10 it gives 1*48+10=58.
            val top : Int = startLine.maxIndex *
                    (maxUsedHeight + config.mLineSpace) + config.itemPaddingTop
            // endHeight is the top of the gap below the last selected row; with maxIndex 1 and the
            // numbers above plus a top bar of 50, it gives 50+2*48+10=156, just past that row's
            // bottom at 148 plus spacing.
            val endHeight :Int = config.mActionBarTopHeight +
                    (endLine.maxIndex + 1) * (maxUsedHeight + config.mLineSpace) + config.itemPaddingTop

            // The bar is right-aligned and inset by actionBarMargin, and its width comes from its
            // last measure, which showURLBt refreshes.
            var right :Int = measuredWidth - config.actionBarMargin
            var left :Int = right-functionView.measuredWidth
            functionView.layout(
                left, endHeight, right, endHeight + functionView.measuredHeight)
            // The host learns the bar's bottom; the background card then spans the full width from
            // just under the selection's top down to the middle of the bar.
            onFunctionViewLayout.invoke(endHeight + functionView.measuredHeight)
            //设置了focus后 View会挡住行间的缝隙，所以要在layout中动态设置不能对ViewGroup触摸的子元素
            selectBgView.layout(
                0, top + config.actionBarMargin,
                measuredWidth, endHeight + functionView.measuredHeight / 2)
        } else {
            // With no selection, the bar goes one line space below the last row, or below the top
            // padding and top-bar allowance when there are no rows.
            val right :Int = measuredWidth - config.actionBarMargin
            val left :Int = right-functionView.measuredWidth
            val firstLine = mLines.lastOrNull()
            var sumHeight :Int = firstLine?.top?.plus(maxUsedHeight)
                ?: (config.itemPaddingTop + config.mActionBarTopHeight)

            sumHeight += config.mLineSpace

            val top :Int = sumHeight
            val bottom :Int = top+functionView.measuredHeight
            functionView.layout(
                left, top, right, bottom)
            onFunctionViewLayout.invoke(sumHeight + functionView.measuredHeight)
            //设置了focus后 View会挡住行间的缝隙，所以要在layout中动态设置不能对ViewGroup触摸的子元素
            val sTop: Int  = (mLines.firstOrNull()?.maxIndex
                ?.times((maxUsedHeight + config.mLineSpace))
                ?.plus(config.itemPaddingTop)
                ?: (config.itemPaddingTop + config.mActionBarTopHeight)) + config.actionBarMargin

            // The background card runs from the first row's computed top plus the margin down to
            // half the bar's height.
            selectBgView.layout(
                0, sTop,
                measuredWidth, bottom - functionView.measuredHeight / 2)
        }
    }

    /**
     * This returns the last row reporting a selection, or null when none does.
     */
    private fun findLastSelectedLine(): Line? {
        var lastSelectedLine : Line? =null
        for (l in mLines) {
            if (l.hasSelected()) {
                lastSelectedLine = l
            }
        }
        return lastSelectedLine
    }
    /**
     * This returns the first row reporting a selection, or null when none does.
     */
    private fun findFirstSelectedLine(): Line? {
        for (l in mLines) {
            if (l.hasSelected()) {
                return l
            }
        }
        return null
    }

    // 找到每行中TextView高度最大的一个，便于排版设定每行中所有TextView的top
    private fun maxItemHeight(): Int {
        // The maximum is taken over every item in every row, so all rows share one pitch; it is 0
        // when there are no rows.
        var maxUsedHeight = 0
        for (line in mLines) {
            for (item in line.items) {
                maxUsedHeight = Math.max(maxUsedHeight, item.view.measuredHeight.toInt())
            }
        }
        return maxUsedHeight
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The callback sees every event, including those that fall outside any item.
        onTouchCallback(event, this)
        val x :Int = event.getX().toInt()
        val y :Int = event.getY().toInt()
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                showAnimation = true
                isClickSelection = true
                mIsLongPress = false
                mHasStartedSelection = false
                // findItemByPoint returns null for a press between items, and then the rest of the
                // gesture changes no selection.
                firstTouchItem = findItemByPoint(x, y)
                if (firstTouchItem != null) {
                    firstTouchItemIsSelected = firstTouchItem!!.isSelected
                    // The press-time state is saved so a long press can restore it and a tap or
                    // drag can flip from it.
                    mInitialItemState = firstTouchItemIsSelected
                    lastTouchItem = firstTouchItem
                    selectedItemsSet?.clear()
                    // 在长按开始前就禁止父容器拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                    mDisallowedParentIntercept = true
                }
                // 创建长按判定任务
                mLongPressRunnable = Runnable {
                    mIsLongPress = true
                    // 震动反馈
                    VibratorUtils.vibrator(context, true) 
                    // 长按开始时，在原地恢复元素的初始颜色
                    firstTouchItem?.view?.isSelected = mInitialItemState
                    // 确保父容器之前没有拦截
                    if (mDisallowedParentIntercept) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        mDisallowedParentIntercept = false  // 标记已经恢复拦截
                    }
                }
                // 延迟长按判定
                mLongPressHandler.postDelayed(mLongPressRunnable!!, LONG_PRESS_TIMEOUT)
                // do an animation if position change
                invalidate()
                // Returning true even when no item was hit keeps the rest of the gesture coming to
                // this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (interruptTouchMoveEvent) {
                    return true
                }
                // 如果已经判断为长按，直接返回false，允许父容器拦截滑动事件
                if (mIsLongPress) {
                    // Once a long press has fired, moves are refused so the parent can scroll.
                    return false
                }

                if (firstTouchItem == null) {
                    return false
                }
                // 长按判定前移动到其他元素，表示并非长按
                val item = findItemByPoint(x, y)
                // Moving over a gap keeps the previous lastTouchItem, so the range does not
                // collapse between words.
                if (item != null) {
                    if (item != firstTouchItem) {
                        if (!mHasStartedSelection) {  //由滑动而不是默认长按选中言
                            // Reaching another item before the timer fires makes this a drag: the
                            // long press is cancelled and the first item is flipped once.
                            mLongPressHandler.removeCallbacks(mLongPressRunnable ?: return true)
                            // 反转原点击元素的颜色
                            firstTouchItem!!.view.isSelected = !mInitialItemState
                            mHasStartedSelection = true
                        }
                        isClickSelection = false
                    }
                    lastTouchItem = item
                    // The range is re-swept on every move, so moving back shrinks the selection as
                    // well as growing it.
                    setNaturalSelectionByRect()
                    invalidate() // 强制界面刷新
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release with no drag also cancels the pending long press, so it cannot fire
                // after the finger lifts.
                if (!mHasStartedSelection) { //由点击而非滑动,移除长按检测
                    mLongPressHandler.removeCallbacks(mLongPressRunnable ?: return true)
                }

                // A long press, or a gesture that began off every item, changes no selection and
                // sends no onSelected.
                if (!mIsLongPress && firstTouchItem != null) {

                    //不是长按，移除，需要在这里重新检测并对虚线进行重新布局layout
                    if (isClickSelection && !mHasStartedSelection) { // 点按颜色反转
                        firstTouchItem?.view?.isSelected = !mInitialItemState
                    }
                    bigBangStatusListener?.onSelected()
                    checkURL()
                    // A relayout moves rows around the new selected range and repositions the bar;
                    // rows are not rebuilt because the measure flag stays false.
                    requestLayout()
                }
                // 如果本次操作修改了拦截状态，恢复默认
                if (mDisallowedParentIntercept) {
                    // Interception is handed back only if this gesture took it away, leaving the
                    // parent's state alone otherwise.
                    parent.requestDisallowInterceptTouchEvent(false)
                    mDisallowedParentIntercept = false
                }
                mIsLongPress = false
                mHasStartedSelection = false
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    // 数据都在UI线程中，不必使用同步锁
    private var mIsLongPress = false
    private var mHasStartedSelection = false
    private var mInitialItemState = false
    private var mLongPressHandler = Handler(Looper.getMainLooper())  // 使用 Handler 处理长按
    private var mLongPressRunnable: Runnable? = null
    /**
     * A press held this long without moving to another item counts as a long press.
     */
    private val LONG_PRESS_TIMEOUT : Long = 300    // 300ms判定长按
    private var mDisallowedParentIntercept = false // 标记是否拦截了事件
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A pending long-press task is removed so it cannot run after the view leaves the window.
        mLongPressRunnable ?: return
        // 移除延迟的长按任务
        mLongPressHandler.removeCallbacks(mLongPressRunnable!!)
    }

    /**
     * The first item in reading order whose rect contains the point wins; gaps, padding and the
     * bar return null.
     */
    private fun findItemByPoint(x: Int, y: Int): Item? {
        for (line in mLines) {
            for (item in line.items) {
                if (item.rectFromView.contains(x, y)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Natural Selection string will like:"This is a str"
     */
    private fun setNaturalSelectionByRect() {
        if(firstTouchItem == null || lastTouchItem == null) {
            return
        }
        //part 1 - add items in natural selection to selectedItems
        for(line in mLines) {
            for (item in line.items) {
                if (inNaturalSelection(item.rectFromView)) {
                    // Each swept item is recorded with its state before being forced to the
                    // opposite of the first item's press-time state.
                    selectedItemsSet.add(ItemState(item, item!!.view.isSelected))
                    item!!.view.isSelected = !firstTouchItemIsSelected
                }
            }
        }
        //part 2 - change items that out of natural selection to origin state
        for (itemState in selectedItemsSet) {
            if (!inNaturalSelection(itemState.item.rectFromView)) {
                itemState.item.view.isSelected = itemState.isSelected
            }
        }
        //part 3 - if ACTION_MOVE has not been trigger, then only one item be selected/ed
        if (!isClickSelection && firstTouchItem == lastTouchItem) {
            selectedItemsSet?.clear()
            lastTouchItem!!.view.isSelected = !lastTouchItem!!.view.isSelected
        }
    }
    private fun needChangeFirstLastItem(): Boolean {
        // This is true when the drag runs backwards in child order, and inNaturalSelection then
        // swaps which rect bounds the start of the range.
        return firstTouchItem != null && lastTouchItem != null && firstTouchItem!!.index > lastTouchItem!!.index
    }
    private fun inNaturalSelection(item :Rect?): Boolean{
        if (firstTouchItem == null || lastTouchItem == null) return false
        if (item == null) return false

        // lastTouchItemRectFromView always ends up as the earlier end of the range in reading
        // order, and firstTouchItemRectFromView as the later end.
        val lastTouchItemRectFromView : Rect = if (needChangeFirstLastItem()) {lastTouchItem!!.rectFromView} else {firstTouchItem!!.rectFromView}
        val firstTouchItemRectFromView :Rect = if (needChangeFirstLastItem()) {firstTouchItem!!.rectFromView} else {lastTouchItem!!.rectFromView}
        // Items lying wholly above the start row or wholly below the end row are outside the
        // range.
        if (item.bottom < lastTouchItemRectFromView.top ||
            item.top > firstTouchItemRectFromView.bottom) {
            return false
        } else if ((item.centerY() < lastTouchItemRectFromView!!.bottom &&
                        item.centerY() > lastTouchItemRectFromView.top &&
                        item.right < lastTouchItemRectFromView.left) ||

                        (item.centerY() < firstTouchItemRectFromView!!.bottom &&
                        item.centerY() > firstTouchItemRectFromView.top &&
                        item.left > firstTouchItemRectFromView.right)) {
            // Items on the start row left of the start, and items on the end row right of the end,
            // are out, and everything between is in. Example: from the third word of row 1 to the
            // second word of row 3, words 1–2 of row 1 and words 3 onward of row 3 are excluded,
            // while all of row 2 is included.
            return false
        }
        return true
    }

    private fun checkURL() {
        val urlPattern = Patterns.WEB_URL

        // matches() requires the whole trimmed selection to be one URL, not merely to contain one.
        showURLBt(urlPattern.matcher(makeSelectedText().trim()).matches())
    }

    private fun showURLBt(isShow :Boolean) {
        functionItemBinding.openUrl.visibility = if (isShow) VISIBLE else GONE
        val widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // The bar is remeasured at once, so its new width is ready for the next onLayout, which
        // positions it using measuredWidth.
        functionItemBinding.root.measure(widthSpec, widthSpec)
    }

    fun selectAll() {
        // Posting defers the change until pending UI work has run, and all three bulk selectors
        // follow this pattern.
        post {
            var invert = true
            // 以第一个元素的选中状态决定全选或全不选
            loop@ for (line in mLines) {
                for (item in line.items) {
                    invert = !item.view.isSelected
                    break@loop
                }
            }
            for (line in mLines) {
                for (item in line.items) {
                    item.view.isSelected = invert
                }
            }
            checkURL()
            requestLayout()
        }
    }
    fun cancelSelect() {
        post {
            for (line in mLines) {
                for (item in line.items) {
                    item.view.isSelected = false
                }
            }
            // The relayout collapses the gaps around the selection, because no row reports a
            // selection afterwards.
            checkURL()
            requestLayout()
        }
    }
    fun invertSelection() {
        post {
            for (line in mLines) {
                for (item in line.items) {
                    item.view.isSelected = !item.isSelected
                }
            }
            checkURL()
            // The URL button is rechecked because inverting can turn the selection into a URL or
            // stop it being one.
            requestLayout()
        }
    }

    /**
     * 获取所有被选中的文字，段落之间以\n分隔
     * @return 所有被选中的文字，段落之间以\n分隔
     */
    fun makeSelectedText() :String{
        var string :StringBuilder = StringBuilder()
        for (line in mLines.indices) {
            val l = mLines[line]

            // check and add \n to the string
            var needAddEnter = false
            // For each row but the last, any paragraph marker with a child index from this row's
            // last item up to the next row's last item adds a line break. Example: a row ending at
            // child 5, the next row ending at child 12, and a marker at 6 give a break after this
            // row.
            if (line < mLines.size - 1) {
                val nextLine = mLines[line + 1]
                val startIndex = l.items[l.items.size-1].index
                val endIndex = nextLine.items[nextLine.items.size-1].index
                for (sectionIndex in startIndex until endIndex) {
                    if (mSectionIndex.contains(sectionIndex)) {
                        needAddEnter = true
                        break
                    }
                }
            }
            // Each row contributes its own selected text, so unselected rows add nothing, yet
            // their breaks can still be appended.
            string.append(l.getSelectedText())
            if (needAddEnter && config.showSection) {
                string.append("\n")
            }
        }

        // replace the continuous \n with single \n
        val compressedString = string.toString().replace(Regex("[\\n]+"), ENTER_SYMBOL)

        // Runs of breaks were collapsed to one above, so "ab\n\n\ncd" becomes "ab\ncd"; trim then
        // strips leading and trailing whitespace, including breaks left by unselected rows.
        val str :String = compressedString.trim() // remove white space

        return str
    }
}
