/*
 * Pins an image or a text on the screen as an accessibility overlay. Dragging the card moves it,
 * dragging resizeIndicator resizes it, and a tap shows or hides the control panel: copy the
 * content, delete the card, and a slider for its transparency.
 */
package com.evrorio.gesture_evo.inspire

import android.annotation.SuppressLint
import android.app.Service
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.InspirePictureFloatingControlPanelBinding
import com.evrorio.gesture_evo.databinding.InspirePictureFloatingViewBinding
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.utils.ClipboardUtils
import com.evrorio.gesture_evo.utils.dp2px
import kotlinx.coroutines.launch
import kotlin.math.abs

object PictureFloating {

    fun build(context: GestureService, bitmap: Bitmap) {
        // The card starts at the bitmap's size, at most 3/4 of the screen width.
        val maxWidth = context.resources.displayMetrics.widthPixels * 3 / 4
        // An example on a 1080 px wide screen: maxWidth is 810, so a 1200×600 bitmap gets width
        // 810.
        val width = minOf(bitmap.width, maxWidth)
        // The height keeps the aspect ratio. Multiplying before dividing keeps integer precision:
        // 600 * 810 / 1200 = 405.
        val height = bitmap.height * width / bitmap.width
        // The bitmap copy runs in a coroutine launched from the service.
        val copy = { context.launch { InspireHelperUtils.copyBitmapToClipboard(context, bitmap) } }
        // Wrapping copy in a lambda discards the Job, giving the () -> Unit that show expects.
        show(context, width, height, { copy() }) { binding ->
            binding.imageView.setImageBitmap(bitmap)
            binding.textView.visibility = View.GONE
        }
    }

    fun build(context: GestureService, text: String) {
        // WRAP_CONTENT lets the text card size itself to the text. The first resize replaces it
        // with pixel sizes.
        val wrap = WindowManager.LayoutParams.WRAP_CONTENT
        show(context, wrap, wrap, { ClipboardUtils.copyText(context, text) }) { binding ->
            binding.textView.text = text
            binding.imageView.visibility = View.GONE
        }
    }

    /**
     * Adds the card of the given size; fill sets its content and copy is the panel's copy action.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun show(
        context: GestureService,
        width: Int,
        height: Int,
        copy: () -> Unit,
        fill: (InspirePictureFloatingViewBinding) -> Unit
    ) {
        // The themed wrapper lets the inflated card and panel resolve the app theme's attributes.
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_GestureEVO))
        val binding = InspirePictureFloatingViewBinding.inflate(inflater)
        val panel = InspirePictureFloatingControlPanelBinding.inflate(inflater)
        val windowManager = context.getSystemService(Service.WINDOW_SERVICE) as WindowManager
        val layoutParams = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    // NO_LIMITS lets the card be dragged partly off the screen.
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.TOP or Gravity.START
            this.width = width
            this.height = height
            // The card starts an eighth of the screen width from the left and a quarter of the
            // height from the top. On a 1080×2400 screen that is x 135, y 600.
            x = context.resources.displayMetrics.widthPixels / 8
            y = context.resources.displayMetrics.heightPixels / 4
        }

        fill(binding)

        // The panel starts hidden; a tap on the card toggles it.
        panel.root.visibility = View.GONE
        binding.contentContainer.addView(
            panel.root,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
        )
        panel.copyButton.setOnClickListener { copy() }
        // Removing the root view closes the whole card, since the panel lives inside it.
        panel.deleteButton.setOnClickListener { windowManager.removeView(binding.root) }
        panel.transparencySlider.addOnChangeListener { _, value, _ ->
            binding.imageView.alpha = value
            binding.textView.alpha = value
        }

        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // The drag state is captured by the one listener shared by the card and the indicator, and
        // is reset at every DOWN.
        var downX = 0f
        var downY = 0f
        var startX = 0
        var startY = 0
        var startWidth = 0
        var startHeight = 0
        var moved = false
        // One listener for both: on the card it moves the window, on the indicator it resizes it.
        val dragListener = View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    // Offsets at MOVE are measured from these start values, so the window follows
                    // the finger without any drift building up.
                    startX = layoutParams.x
                    startY = layoutParams.y
                    // The measured size is used here and not layoutParams, because layoutParams
                    // may still hold WRAP_CONTENT (-2) for a text card.
                    startWidth = binding.root.width
                    startHeight = binding.root.height
                    moved = false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = (event.rawX - downX).toInt()
                    val dy = (event.rawY - downY).toInt()
                    // moved latches once either offset passes the slop and stays set until the
                    // next DOWN. With a slop of 8, dx 5 changes nothing, while dx 12 moves the
                    // card by the full 12.
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) moved = true
                    if (moved) {
                        // A touch on the indicator is consumed by its own listener and never
                        // reaches the card's, so view tells a resize apart from a move.
                        if (view === binding.resizeIndicator) {
                            // Each side is kept at 48 dp or more, so the card cannot shrink away.
                            layoutParams.width = (startWidth + dx).coerceAtLeast(48.dp2px.toInt())
                            layoutParams.height = (startHeight + dy).coerceAtLeast(48.dp2px.toInt())
                        } else {
                            layoutParams.x = startX + dx
                            layoutParams.y = startY + dy
                        }
                        windowManager.updateViewLayout(binding.root, layoutParams)
                    }
                }

                // An UP that never passed the slop counts as a tap and toggles the panel.
                MotionEvent.ACTION_UP -> if (!moved) {
                    panel.root.visibility =
                        if (panel.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
            // Returning true keeps the MOVE and UP events of the gesture coming to this listener.
            true
        }
        binding.root.setOnTouchListener(dragListener)
        binding.resizeIndicator.setOnTouchListener(dragListener)

        // The window is added last, once its content and listeners are set up.
        windowManager.addView(binding.root, layoutParams)
    }
}
