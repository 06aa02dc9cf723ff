/*
 * Answers screen-size questions for the UI. The window width and height are read fresh on every
 * call, while the real size and the status-bar height are cached in private fields. The cached
 * getters fill their field on the first call or whenever useCache is false. Zero marks a field as
 * not yet read, so a source that really returns 0 is queried again each time.
 * getDisplayOrientation builds on the cached real size, and getDisplayContext wraps a context
 * around the display that getExternalDisplay picks.
 */
package com.evrorio.gesture_evo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

object ScreenUtil {
    private var screenRealWidth = 0
    private var screenRealHeight = 0
    private var screenStatusBarHeight = 0

    //获取屏幕宽度
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        val display = wm.defaultDisplay
        // With no default display the metrics object is returned unfilled.
        display?.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    //获取屏幕高度
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        val display = wm.defaultDisplay
        display?.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    //获取真实屏幕宽度
    fun getScreenRealWidth(context: Context, useCache: Boolean = true): Int {
        // Passing useCache = false always re-reads and also overwrites the cache, which matters
        // after rotation, since the real width and height swap.
        if (!useCache || screenRealWidth == 0) screenRealWidth = getScreenRealWidthInternal(context)
        return screenRealWidth
    }

    //获取真实屏幕高度
    fun getScreenRealHeight(context: Context, useCache: Boolean = true): Int {
        if (!useCache || screenRealHeight == 0) screenRealHeight = getScreenRealHeightInternal(context)
        return screenRealHeight
    }

    //获取状态栏高度
    fun getStatusBarHeight(context: Context, useCache: Boolean = true): Int {
        if (!useCache || screenStatusBarHeight == 0) screenStatusBarHeight =
            getStatusBarHeightInternal(context)
        return screenStatusBarHeight
    }

    //屏幕是否靠左
    fun isScreenLeft(context: Context, x: Int): Boolean {
        // The midpoint counts as left: on a 1080-wide window x = 540 is left and x = 541 is right.
        return x <= getScreenWidth(context) / 2
    }

    //根据App Context获得Display Context
    fun getDisplayContext(context: Context): Context {
        val displayContext = context.createDisplayContext(getExternalDisplay(context))
        return displayContext
    }

    //获取屏幕方向
    fun getDisplayOrientation(context: Context): Int {
        // Uses a 0.7 width/height threshold rather than width < height. For example, 1080x2400
        // gives 0.45, which is portrait, while 1800x2000 gives 0.9, which reports landscape even
        // though the screen is taller than it is wide.
        return if (getScreenRealWidth(context).toDouble() / getScreenRealHeight(
                context
            ) < 0.7
        ) {
            Configuration.ORIENTATION_PORTRAIT
        } else {
            Configuration.ORIENTATION_LANDSCAPE
        }
    }

    //以下是函数实现
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getScreenRealWidthInternal(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val realSize = Point()
        // getRealSize gives the full display size, without the reductions for system decoration
        // that getMetrics applies above.
        wm.defaultDisplay.getRealSize(realSize)
        return realSize.x
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getScreenRealHeightInternal(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val realSize = Point()
        wm.defaultDisplay.getRealSize(realSize)
        return realSize.y
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getStatusBarHeightInternal(context: Context): Int {
        var result = 0
        val resourceId: Int =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, so the result stays 0 and is
        // looked up again on the next call.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun getExternalDisplay(context: Context): Display {
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = dm.displays
        // Takes the last entry of the display list, which is the built-in display when it is the
        // only one; an empty list would throw here.
        val externalDisplay = displays[displays.size - 1]
        return externalDisplay
    }
}
