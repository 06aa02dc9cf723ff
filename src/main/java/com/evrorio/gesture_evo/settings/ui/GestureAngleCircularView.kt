/*
 * Renders a circle on which each gesture's direction range is drawn as an arc, and lets the user
 * drag handles to reshape those ranges. A caller passes configurations to setGestureConfigs, which
 * builds the handles. onSizeChanged computes the centre and radii that drawing and touch handling
 * both read. On a drag, a touch picks the nearest handle and turns the finger position into a
 * counterclockwise angle. It then writes new start and end angles into the shared config objects,
 * adjusts the paired opposite gesture, and reports the whole list to the listener. Angles follow
 * the math convention: 0° points right and values increase counterclockwise.
 */
package com.evrorio.gesture_evo.settings.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evrorio.gesture_evo.gesture.ui.GestureType
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class GestureAngleCircularView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared by every shape; each draw helper sets color, style and stroke width again because the
     * previous helper leaves them changed.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Size, color and alignment are reset by each helper, since drawControlPoint and drawLegend
     * change them.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Radius of the arc circle; handles sit on controlRadius, which is 30 px further out, so they
     * stay clear of the arcs.
     */
    private var radius = 0f
    private var controlRadius = 0f

    // 手势配置列表
    private val gestureConfigs = mutableListOf<GestureAngleConfig>()
    /**
     * Draggable handles, rebuilt from gestureConfigs whenever the configs or the view size change.
     */
    private val controlPoints = mutableListOf<ControlPoint>()
    /**
     * Handle being dragged; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private var dragPoint: ControlPoint? = null
    /**
     * Receives the live gestureConfigs list, whose objects this view mutates in place.
     */
    private var onAngleChangeListener: ((List<GestureAngleConfig>) -> Unit)? = null

    init {
        textPaint.textSize = 24f
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = 0xFF000000.toInt()
    }

    /**
     * Copies the list but not the config objects, so drags change the caller's instances. Before
     * the first layout the centre is still 0,0, and onSizeChanged repositions the handles
     * afterwards.
     */
    fun setGestureConfigs(configs: List<GestureAngleConfig>) {
        gestureConfigs.clear()
        gestureConfigs.addAll(configs)
        updateControlPoints()
        invalidate()
    }

    fun setOnAngleChangeListener(listener: (List<GestureAngleConfig>) -> Unit) {
        onAngleChangeListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        // Leaves a 100 px margin for labels drawn 80 px outside the circle; an 800x600 view gives
        // radius 200 and handles on a 230 px circle.
        radius = Math.min(w, h) / 2f - 100f
        controlRadius = radius + 30f
        // Handle positions depend on the centre and controlRadius, so they must be recomputed
        // after every size change.
        updateControlPoints()
    }

    private fun updateControlPoints() {
        controlPoints.clear()
        // Only SWIPE_UP, SWIPE_RIGHT and SWIPE_OBLIQUE_UP get a handle, placed at the start angle;
        // their paired gestures change only through onTouchEvent.
        gestureConfigs.forEach { config ->
            if (config.gestureType == GestureType.SWIPE_UP || config.gestureType == GestureType.SWIPE_RIGHT || config.gestureType == GestureType.SWIPE_OBLIQUE_UP) {
                val controlPoint = ControlPoint(
                    gestureType = config.gestureType,
                    type = ControlPointType.START,
                    angle = config.startAngle
                )
                updateControlPointPosition(controlPoint)
                controlPoints.add(controlPoint)
            }
        }
    }

    private fun updateControlPointPosition(point: ControlPoint) {
        val angleRad = Math.toRadians(point.angle.toDouble())
        point.x = centerX + controlRadius * cos(angleRad).toFloat()
        // Y is subtracted because screen y grows downward while angles grow counterclockwise; at
        // 90° the handle lands directly above the centre.
        point.y = centerY - controlRadius * sin(angleRad).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // With no configs nothing is drawn, not even the base circle.
        if (gestureConfigs.isEmpty()) return
        
        // 绘制底圈
        paint.color = 0xFFCCCCCC.toInt()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        canvas.drawCircle(centerX, centerY, radius, paint)
        
        // 绘制角度刻度
        drawAngleMarkers(canvas)
        
        // 绘制手势范围
        gestureConfigs.forEach { config ->
            // 仅对斜向手势显示对称效果
            val showSymmetric = config.gestureType == GestureType.SWIPE_OBLIQUE_UP || config.gestureType == GestureType.SWIPE_OBLIQUE_DOWN
            // Layers are painted in order, so handles cover arcs and the legend is drawn last.
            drawGestureArc(canvas, config, showSymmetric)
        }
        
        // 绘制控制点
        controlPoints.forEach { point ->
            drawControlPoint(canvas, point)
        }
        
        // 绘制图例
        drawLegend(canvas)
    }

    private fun drawAngleMarkers(canvas: Canvas) {
        paint.color = 0xFF888888.toInt()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        textPaint.color = 0xFF888888.toInt()
        textPaint.textSize = 24f
        textPaint.textAlign = Paint.Align.CENTER
        
        // Eight ticks at 0°, 45° … 315° cross the circle from 20 px inside to 20 px outside, with
        // the degree labels 80 px beyond the circle.
        for (i in 0 until 360 step 45) {
            val angleRad = Math.toRadians(i.toDouble())
            val startX = centerX + (radius - 20f) * cos(angleRad).toFloat()
            val startY = centerY - (radius - 20f) * sin(angleRad).toFloat()
            val endX = centerX + (radius + 20f) * cos(angleRad).toFloat()
            val endY = centerY - (radius + 20f) * sin(angleRad).toFloat()
            
            canvas.drawLine(startX, startY, endX, endY, paint)
            
            val labelX = centerX + (radius + 80f) * cos(angleRad).toFloat()
            val labelY = centerY - (radius + 80f) * sin(angleRad).toFloat()
            canvas.drawText("$i°", labelX, labelY, textPaint)
        }
    }

    private fun drawGestureArc(canvas: Canvas, config: GestureAngleConfig, showSymmetric: Boolean = false) {
        paint.color = config.color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 12f
        // Must follow the color assignment, because setting a color also replaces alpha; disabled
        // configs draw at half opacity.
        paint.alpha = if (config.isEnabled) 255 else 128

        val rect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // 绘制主要手势范围（原始逆时针方向）
        val startAngle = config.startAngle
        // Ranges run counterclockwise from start to end, and adding 360 handles a wrap through 0°:
        // start 315 and end 45 give -270, corrected to 90.
        var sweepAngle = config.endAngle - config.startAngle
        // Canvas.drawArc measures clockwise, so both values are negated: drawArc(-315, -90) covers
        // 315° through 45° counterclockwise on screen.
        if (sweepAngle < 0) sweepAngle += 360f
        // 绘制弧线，将角度转换为系统坐标
        canvas.drawArc(rect, -startAngle, -sweepAngle, false, paint)

        // 需要时额外绘制对称范围（左右对称）
        if (showSymmetric) {
            // 计算对称角度：([180] - 终止角) 到 ([180] - 起始角)
            val symmetricStartAngle = 180f - config.endAngle
            // Mirroring about the vertical axis maps a to 180-a and reverses direction, so the
            // mirrored end becomes the start: 30–60 mirrors to 120–150.
            val symmetricEndAngle = 180f - config.startAngle
            var symmetricSweepAngle = symmetricEndAngle - symmetricStartAngle
            if (symmetricSweepAngle < 0) symmetricSweepAngle += 360f
            
            // 绘制对称范围的弧线
            canvas.drawArc(rect, -symmetricStartAngle, -symmetricSweepAngle, false, paint)
        }
    }

    private fun drawControlPoint(canvas: Canvas, point: ControlPoint) {
        // Color comes from the first config with the same gesture type; if there is none, the
        // handle is skipped.
        val config = gestureConfigs.firstOrNull { it.gestureType == point.gestureType } ?: return
        
        // 绘制控制点
        paint.color = config.color
        paint.style = Paint.Style.FILL
        // Forces full opacity regardless of the color's own alpha or the config's enabled state.
        paint.alpha = 255
        canvas.drawCircle(point.x, point.y, point.radius, paint)
        
        // 绘制边框
        paint.color = 0xFFFFFFFF.toInt()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        canvas.drawCircle(point.x, point.y, point.radius, paint)
        
        // 绘制控制点标识
        textPaint.color = 0xFFFFFFFF.toInt()
        textPaint.textSize = 20f
        textPaint.textAlign = Paint.Align.CENTER
        val label = when (point.gestureType) {
            GestureType.SWIPE_RIGHT -> "H"
            GestureType.SWIPE_UP -> "V"
            GestureType.SWIPE_OBLIQUE_UP -> "O"
            else -> ""
        }
        // drawText positions the baseline, so the 6 px offset roughly centres the 20 px letter
        // inside the handle.
        canvas.drawText(label, point.x, point.y + 6f, textPaint)
    }

    private fun drawLegend(canvas: Canvas) {
        textPaint.color = 0xFF000000.toInt()
        textPaint.textSize = 24f
        textPaint.textAlign = Paint.Align.LEFT
        // Legend rows sit 40 px apart starting 50 px from the top. Each swatch spans from 15 px
        // above to 5 px below the text baseline, and the angles are truncated to whole degrees.
        var y = 50f
        
        gestureConfigs.forEach { config ->
            // 绘制颜色块
            paint.color = config.color
            paint.style = Paint.Style.FILL
            canvas.drawRect(20f, y - 15f, 40f, y + 5f, paint)
            
            // 绘制标签
            val label = "${config.displayName}: ${config.startAngle.toInt()}° - ${config.endAngle.toInt()}°"
            canvas.drawText(label, 50f, y, textPaint)
            
            y += 40f
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragPoint = findNearestControlPoint(event.x, event.y)
                // A touch that misses every handle returns false, so the view does not take that
                // gesture and gets no further events for it.
                return dragPoint != null
            }
            MotionEvent.ACTION_MOVE -> {
                dragPoint?.let { point ->
                    val newAngle = calculateAngle(event.x, event.y)
                    // The handle follows every angle, but the configs change only inside the
                    // ranges checked below.
                    point.angle = newAngle
                    updateControlPointPosition(point)
                    
                    // 更新对应的手势配置
                    val config = gestureConfigs.firstOrNull { it.gestureType == point.gestureType }
                    config?.let {
                        when (point.gestureType) {
                            GestureType.SWIPE_RIGHT -> {
                                // 水平方向手势：上下对称（原始逆时针方向）
                                if (newAngle >= 270f) {
                                    // 起始角为θ，终止角为360-θ
                                    val θ = newAngle
                                    // Range symmetric about 0°: θ=315 gives 315–45, and SWIPE_LEFT
                                    // gets the mirrored 135–225, also 45° either side.
                                    it.startAngle = θ
                                    it.endAngle = 360 - θ
                                    // 同步更新向左滑动的对称范围（原始逆时针方向）
                                    gestureConfigs.firstOrNull { it.gestureType == GestureType.SWIPE_LEFT }?.let { leftConfig ->
                                        leftConfig.startAngle = 180f - (360 - θ)
                                        leftConfig.endAngle = 180f + (360 - θ)
                                    }
                                }
                            }
                            GestureType.SWIPE_UP -> {
                                // 垂直方向手势：左右对称（原始逆时针方向）
                                if (newAngle <= 90f) {
                                    // 起始角为θ，终止角为180-θ
                                    val θ = newAngle
                                    // Range symmetric about 90°: θ=60 gives 60–120, and SWIPE_DOWN
                                    // gets 240–300 around 270°.
                                    it.startAngle = θ
                                    it.endAngle = 90f + (90f - θ)
                                    // 更新向下滑动为下半部分的对称（原始逆时针方向）
                                    gestureConfigs.firstOrNull { it.gestureType == GestureType.SWIPE_DOWN }?.let { downConfig ->
                                        downConfig.startAngle = 270f - (90f - θ)
                                        downConfig.endAngle = 270f + (90f - θ)
                                    }
                                }
                            }
                            GestureType.SWIPE_OBLIQUE_UP -> {
                                // 斜向手势：以45°为中心对称（原始逆时针方向）
                                if (newAngle <= 45f) {
                                    // 起始角为θ，终止角为90-θ
                                    val θ = newAngle
                                    // Range symmetric about 45°: θ=30 gives 30–60, and
                                    // SWIPE_OBLIQUE_DOWN gets 210–240 around 225°.
                                    it.startAngle = θ
                                    it.endAngle = 45f + (45f - θ)
                                    // 更新斜向下为下半部分的对称（原始逆时针方向）
                                    gestureConfigs.firstOrNull { it.gestureType == GestureType.SWIPE_OBLIQUE_DOWN }?.let { downConfig ->
                                        downConfig.startAngle = 225f - (45f - θ)
                                        downConfig.endAngle = 225f + (45f - θ)
                                    }
                                }
                            }
                            else -> {}
                        }
                        // Fires on every move that finds a matching config, even when the angle
                        // was out of range and no values changed.
                        onAngleChangeListener?.invoke(gestureConfigs)
                    }
                    invalidate()
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                dragPoint?.let { point ->
                    gestureConfigs.firstOrNull { it.gestureType == point.gestureType }?.let { config ->
                        point.angle = config.startAngle
                        updateControlPointPosition(point)
                    }
                    invalidate()
                }
                dragPoint = null
                return true
            }
        }
        return false
    }

    private fun findNearestControlPoint(x: Float, y: Float): ControlPoint? {
        // Null when there are no handles, for example when no config is of a draggable type.
        val point = controlPoints.minByOrNull { point ->
            val dx = x - point.x
            val dy = y - point.y
            Math.sqrt((dx * dx + dy * dy).toDouble())
        } ?: return null
        
        val distance = Math.sqrt(
            ((x - point.x) * (x - point.x) + (y - point.y) * (y - point.y)).toDouble()
        ).toFloat()
        
        // Counts as a hit only within 1.5 handle radii of the nearest handle.
        return if (distance <= point.radius * 1.5f) point else null
    }

    private fun calculateAngle(x: Float, y: Float): Float {
        val dx = x - centerX
        // Screen y grows downward, so negating dy makes angles increase counterclockwise, matching
        // the drawing code.
        val dy = -(y - centerY) // Invert Y for standard angle measurement
        
        var angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
        // atan2 returns -180..180, and negatives are shifted into 0..360: a finger straight below
        // the centre gives -90, returned as 270.
        if (angle < 0) angle += 360f
        
        return angle
    }
}
