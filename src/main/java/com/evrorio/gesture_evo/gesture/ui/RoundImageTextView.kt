/*
 * Rounded-corner container that shows either an image or short centered text, never both: the
 * image setters hide the text view, and setText hides the image. The outline provider clips the
 * whole frame to cornerRadius. Text is first cut to at most two lines of two characters each. It
 * is then sized by a binary search against a square inside the view, which runs again after each
 * size change while text is visible.
 */
package com.evrorio.gesture_evo.gesture.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.evrorio.gesture_evo.utils.DynamicColorUtils
import com.evrorio.gesture_evo.utils.dp2px
import kotlin.math.min

/**
 * 圆角容器，图片居中，文字居中（有最大最小字体）
 */
class RoundImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read by the outline provider on every outline query, so setCornerRadius must invalidate the
     * outline for a change to show.
     */
    private var cornerRadius: Float = 0f
    /**
     * Kept in sync with the image view's padding so the text area shrinks by the same amount.
     */
    private var imagePadding: Float = 0f

    val imageFilterView: ImageFilterView = ImageFilterView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Bounds of the font size search, in sp.
     */
    private val minTextSize = 8f
    private val maxTextSize = 24f
    private val textAreaRatio = 0.8f // 文字区域占内接正方形的比例
    
    val textView: TextView = TextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(
                3f.dp2px.toInt(),
                3f.dp2px.toInt(),
                3f.dp2px.toInt(),
                3f.dp2px.toInt()
            )
            gravity = Gravity.CENTER
        }
        gravity = Gravity.CENTER
        visibility = View.GONE
        maxLines = 2
    }

    // 设置裁剪为圆角
    init {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        
        // 添加视图
        addView(imageFilterView)
        addView(textView)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Hidden text is not resized; setText posts its own resize once the text becomes visible.
        if (textView.visibility == View.VISIBLE) {
            adjustTextSizeToFit()
        }
    }

    /**
     * Example: a 100×80 px view with 10 px padding gives (80 − 10) × 0.8 = 56 px, used as the
     * limit for both text width and height.
     */
    private fun calculateInscribedSquareSize(): Float {
        val minSize = min(width, height)
        return (minSize - imagePadding) * textAreaRatio
    }

    private fun adjustTextSizeToFit() {
        val text = textView.text?.toString() ?: return
        val maxSize = calculateInscribedSquareSize()

        // Before layout the width and height are 0, so this returns and keeps the current text
        // size.
        if (maxSize <= 0) return

        // 创建用于计算的 Paint
        val testPaint = TextPaint(textView.paint)
        
        // 二分查找最合适的字体大小
        var left = minTextSize
        var right = maxTextSize
        var bestSize = minTextSize

        // The 16 sp range halves to 8, 4, 2, 1 and 0.5 sp, so five measurements run. If no size
        // fits, bestSize stays at the 8 sp minimum.
        while (right - left > 0.5f) {
            val mid = (left + right) / 2
            testPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                mid,
                resources.displayMetrics
            )

            // 计算文本宽度
            val lines = text.split("\n")
            val textWidth = lines.maxOf { line -> testPaint.measureText(line) }
            // Height is the line count times the font's full ascent-to-descent height, ignoring
            // any extra line spacing.
            val textHeight = lines.size * (testPaint.descent() - testPaint.ascent())

            // 检查是否在内接正方形内（考虑文本多行）
            if (textWidth <= maxSize && textHeight <= maxSize) {
                bestSize = mid
                left = mid
            } else {
                right = mid
            }
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bestSize)
        
        if (text.contains("\n")) {
            // Negative extra spacing, 30% of the descent at the last size tested, pulls the two
            // lines closer together.
            textView.setLineSpacing(-testPaint.descent() * 0.3f, 1f) // 根据需要调整行间距
        }
    }

    private fun processText(text: CharSequence): String {
        // All whitespace is removed, not only trimmed, so "a b c" becomes "abc" before it is
        // split.
        val cleanText = text.toString().trim().replace("\\s+".toRegex(), "")
        return when {
            cleanText.length <= 2 -> cleanText
            cleanText.length <= 4 -> {
                if (cleanText.length == 3) {
                    cleanText.substring(0, 2) + "\n" + cleanText[2]
                } else {
                    cleanText.substring(0, 2) + "\n" + cleanText.substring(2, 4)
                }
            }
            else -> {
                // 对于超过4个字符的文本，显示为两行
                cleanText.substring(0, 2) + "\n" + cleanText.substring(2, 4)
            }
        }
    }

    // 圆角容器相关方法
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        // Re-runs getOutline so the clip picks up the new radius.
        invalidateOutline()
    }

    // 图片相关方法
    fun setImageResource(resId: Int) {
        // Each image setter shows the image and hides the text, so whichever content was set last
        // is shown.
        imageFilterView.setImageResource(resId)
        imageFilterView.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    fun setImageDrawable(drawable: Drawable?) {
        imageFilterView.setImageDrawable(drawable)
        imageFilterView.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        imageFilterView.setImageBitmap(bitmap)
        imageFilterView.visibility = View.VISIBLE
        textView.visibility = View.GONE
    }

    fun setImagePadding(padding: Int) {
        imageFilterView.setPadding(padding, padding, padding, padding)
        imagePadding = padding.toFloat()
    }

    fun setRoundPercent(roundPercent: Float) {
        imageFilterView.setRoundPercent(roundPercent)
    }

    // 文字相关方法
    fun setText(text: CharSequence) {
        textView.text = processText(text)
        textView.visibility = View.VISIBLE
        textView.setTextColor(DynamicColorUtils.actionTextColor)
        imageFilterView.visibility = View.GONE
        
        // 在下一帧调整字体大小
        post {
            adjustTextSizeToFit()
        }
    }


    // 图像滤镜相关方法
    fun setFilterSaturation(saturation: Float) {
        imageFilterView.saturation = saturation
    }

    fun setFilterContrast(contrast: Float) {
        imageFilterView.contrast = contrast
    }

    fun setFilterBrightness(brightness: Float) {
        imageFilterView.brightness = brightness
    }

    // 颜色相关
    fun setIsSelected(value: Boolean) {
        // Updates both the view's selected state and its background color from DynamicColorUtils.
        this.isSelected = value
        setBackgroundColor(if (value) DynamicColorUtils.selected else DynamicColorUtils.unSelected)
    }

}
