/*
 * Shared extension helpers: pixel, dp and sp conversion, bit reads and writes on Int flag words,
 * range clamping, theme attribute lookup and activity PendingIntent creation. The conversions use
 * Resources.getSystem(), so they follow the device's system density rather than any per-context
 * configuration.
 */
package com.evrorio.gesture_evo.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue

/**
 * 包含所有用得上的拓展函数或通用函数
 */

val Int.px2dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * px2dp truncates toward zero: 100 px at density 2.75 is 36.36, returned as 36.
 */
val Double.px2dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Float.px2dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

val Int.dp2px: Float
    get() = (this * Resources.getSystem().displayMetrics.density)

val Double.dp2px: Float
    get() = (this * Resources.getSystem().displayMetrics.density).toFloat()

val Float.dp2px: Float
    get() = (this * Resources.getSystem().displayMetrics.density)

// The conversions under the getter names that callers use
@JvmName("dp2pxOf") fun getDp2px(x: Number) = x.toFloat().dp2px
@JvmName("dp2pxExt") fun Number.getDp2px() = toFloat().dp2px
@JvmName("px2dpOf") fun getPx2dp(x: Number) = x.toFloat().px2dp.toFloat()

val Int.sp2px: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

/**
 * Bits are counted from 0 at the least significant end: 5.getBit(2) is true and 5.getBit(1) is
 * false.
 */
fun Int.getBit(x: Int): Boolean {
    return (this shr x) and 1 == 1
}

/**
 * 安全地将 Int 限制在指定的范围内
 *
 * @param minimumValue 范围的最小值
 * @param maximumValue 范围的最大值
 * @return 如果 Int 在指定的范围内，则返回该 Int 值
 *         如果 Int 小于最小值，则返回最小值
 *         如果 Int 大于最大值，则返回最大值
 *         如果 最小值 > 最大值，则返回最小值
 */
fun Int.coerceInSafe(minimumValue: Int, maximumValue: Int): Int {
    // With reversed bounds the minimum wins whatever the value, so 7.coerceInSafe(10, 3) returns
    // 10, where the standard coerceIn would throw.
    if (minimumValue > maximumValue) {return minimumValue} //逻辑错误
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun Float.coerceInSafe(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue) {return minimumValue} //逻辑错误
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

fun Int.setBit(position: Int, value: Boolean): Int {
    // 确保位置在32位整数范围内
    if (position < 0 || position >= 32) {
        throw IllegalArgumentException("Position should be between 0 and 31 for Int type")
    }
    // For example, 5.setBit(1, true) gives 7, and 7.setBit(0, false) gives 6.
    val mask = 1 shl position // 创建掩码，将1移到指定位置
    return if (value) {
        this or mask // 设置位为1
    } else {
        this and mask.inv() // 设置位为0
    }
}

fun getThemeColor(context: Context, resId: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(resId, typedValue, true)
    // data is the resolved value; because resolveRefs is true, a reference to a color is followed
    // to its final value.
    return typedValue.data
}

fun Context.createPendingIntent(intent: Intent): PendingIntent {
    return PendingIntent.getActivity(
        this,
        0,
        intent,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT
    )
}
