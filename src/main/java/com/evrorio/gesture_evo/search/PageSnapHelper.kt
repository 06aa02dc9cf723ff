/*
 * Makes a linear RecyclerView settle on page boundaries, where a page is itemsPerPage consecutive
 * adapter positions. After a fling, findTargetSnapPosition moves at most one page from the page
 * that holds the first visible item. When scrolling stops, findSnapView picks that page's first
 * item, and calculateDistanceToFinalSnap returns the scroll that lines its start edge up with the
 * list's padded start. Only LinearLayoutManager is handled; other managers get no snap target.
 */
package com.evrorio.gesture_evo.search

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 分页 RecyclerView 的自定义滚动吸附帮助类，以(itemsPerPage)个元素为一组，每组能完整展示在一个屏幕内
 *
 * @param itemsPerPage 每页元素数量，必须是正整数
 */
class PageSnapHelper(private val itemsPerPage: Int = 3) : PagerSnapHelper() {

    /**
     * 查找最终需要滚动到的目标位置
     *
     * @param layoutManager RecyclerView 的布局管理器
     * @param velocityX 水平方向滚动的初速度
     * @param velocityY 垂直方向滚动的初速度
     * @return 目标位置
     */
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // Other layout managers get NO_POSITION, so no page target is chosen.
        if (layoutManager !is LinearLayoutManager) return RecyclerView.NO_POSITION

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION

        // 第一个可见项位置
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
            .takeIf { it != RecyclerView.NO_POSITION } ?: return RecyclerView.NO_POSITION

        // 计算正确的新页码
        val currentPage = firstVisible / itemsPerPage
        // Example: with itemsPerPage 3, itemCount 10 and firstVisible 4, the current page is 1; a
        // forward fling gives page 2 and position 6, and a backward fling gives page 0 and
        // position 0.
        val newNdxPage =
            when {
                // Any positive component counts as forward and is tested first, so mixed signs
                // move forward. The cap is (itemCount - 1) / itemsPerPage: with 10 items and 3 per
                // page, page 3 stays at 3 and returns position 9.
                velocityX > 0 || velocityY > 0 -> (currentPage + 1).coerceAtMost((itemCount - 1) / itemsPerPage)
                velocityX < 0 || velocityY < 0 -> (currentPage - 1).coerceAtLeast(0)
                else -> currentPage
            }

        // 返回新页面首项位置
        return newNdxPage * itemsPerPage
    }

    /**
     * 计算目标视图与最终吸附位置的距离，以调整 RecyclerView 的位置
     *
     * @param layoutManager RecyclerView 的布局管理器
     * @param targetView 用于计算距离的目标项视图
     * @return 一个包含水平和垂直滚动距离的数组，若某方向不可滚动则该方向距离为 0
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)

        // 如果支持水平滚动，计算水平距离
        if (layoutManager.canScrollHorizontally()) {
            // Positive when the item's start lies past the padded start, so scrolling by this
            // amount brings the item to the start edge.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        // 如果支持垂直滚动，计算垂直距离
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }

        return out
    }

    /**
     * 计算目标视图与布局起始边缘的距离
     *
     * @param targetView 目标项视图
     * @param helper 用于获取方向相关坐标的 OrientationHelper
     * @return 目标视图与布局起始边缘的距离
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
        helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager) =
        OrientationHelper.createHorizontalHelper(layoutManager)

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager) =
        OrientationHelper.createVerticalHelper(layoutManager)

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager !is LinearLayoutManager) return null

        // Uses the page of the first visible item even when only a sliver of it shows, so a
        // settled scroll returns to that page's start; this is null if that first item is not laid
        // out.
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
            .takeIf { it != RecyclerView.NO_POSITION } ?: return null

        val pageIndex = firstVisible / itemsPerPage
        return layoutManager.findViewByPosition(pageIndex * itemsPerPage)
    }
}
