/*
 * Lays out item centers evenly along an arc: the constructor works out how many items fit in the
 * sweep from the item diameter plus spacing, then places one center in the middle of each equal
 * slice, reversing the order if asked.
 */
package com.evrorio.gesture_evo.gesture.ui

import com.evrorio.gesture_evo.utils.dp2px
import kotlin.math.absoluteValue
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin

/**
 * 环形菜单
 */
class Ring(
    val startAngle: Float,
    val sweepAngle: Float,
    val radius: Float,
    reverse: Boolean,
    itemDiameter: Float,
    itemWarpOffset: Float = 10.dp2px
) {

    val items = ArrayList<RingItem>()

    init {
        calculateItemPosition(itemDiameter + itemWarpOffset)
        if (reverse) {
            items.reverse()
        }
    }

    private fun calculateItemPosition(itemDiameter: Float) {
        // 每个item在圆上所占的角度，据此算出可放下的数量，再沿圆弧均分并取各item的中心坐标
        val theta = Math.toDegrees((asin(itemDiameter / (2 * radius)) * 2).toDouble())
        val count = (sweepAngle.absoluteValue / theta).toInt()
        val perAngle = sweepAngle.absoluteValue / count
        val intervalVal = perAngle / 2f
        for (index in 0 until count) {
            val currentAngle = if (sweepAngle > 0) {
                startAngle + (index * perAngle + intervalVal)
            } else {
                startAngle - (index * perAngle + intervalVal)
            }
            val x = (radius * cos(Math.toRadians(currentAngle.toDouble())))
            // y is negated so that positive angles point upward on screen, where y grows downward.
            val y = radius * sin(Math.toRadians(currentAngle.toDouble()))
            items.add(
                RingItem(
                    x.toFloat(),
                    -y.toFloat()
                )
            )
        }
    }

}
