/*
 * Shows a full-screen accessibility overlay that holds an on-screen keyboard, a horizontal row of
 * apps and a panel (quickStart) that the user can drag or resize. The constructor inflates the
 * binding and runs the init steps in a fixed order. Saved keyboard type, size and position are
 * read on the IO dispatcher and applied on Main. Keyboard input calls filterResult to search the
 * app database, and Enter or a tap on an icon goes through openAPP. isResizeMode decides which
 * touch listener quickStart uses, and show and hide fade the root view by posting to its thread.
 */
package com.evrorio.gesture_evo.quick

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.QuickStartFloatingViewBinding
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.gesture.GestureService
import com.evrorio.gesture_evo.gesture.config.GestureActionType
import com.evrorio.gesture_evo.quick.ui.KeyboardOnChangeListener
import com.evrorio.gesture_evo.quick.ui.KeyboardType
import com.evrorio.gesture_evo.utils.ActionProxy
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Constructing an instance adds its root view to the window manager right away, so each instance
 * owns one overlay window.
 */
class QuickFloating(val context: GestureService) {
    companion object {
        /**
         * Preference keys for the saved panel size and position; when a key is absent, initView
         * reads it as -1.
         */
        const val KEY_KEYBOARD_WIDTH = "key_keyboard_width"
        const val KEY_KEYBOARD_HEIGHT = "key_keyboard_height"
        const val KEY_KEYBOARD_LOC_X = "key_keyboard_loc_x"
        const val KEY_KEYBOARD_LOC_Y = "key_keyboard_loc_y"
    }

    var binding = QuickStartFloatingViewBinding.inflate(LayoutInflater.from(context))
    private val windowManager by lazy { context.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    /**
     * Flipped by the keyboard's settings key: true puts ResizeTouchListener on quickStart, false
     * puts DragBarTouchListener.
     */
    var isResizeMode = false

    init {
        initAll()
    }

    /**
     * initView runs before initFloatingWindow, so the root is already hidden when it is added;
     * initTouchListener sets drag as the starting touch mode.
     */
    private fun initAll() {
        initView()
        initFloatingWindow()
        initAppRecycler()
        initKeyboard()
        initTouchListener()
    }

    private fun initView() {
        binding.root.isVisible = false
        binding.root.setOnClickListener {
            hide()
        }

        // Each setting is a separate first() snapshot of the store, and every view change is
        // switched back to Main.
        context.launch(Dispatchers.IO) {
            val keyboardType =
                context.settingsStore.data.first()[getPreferencesKey<String>("keyboard_type")] ?: KeyboardType.DOUBLE_KEY.name
            withContext(Dispatchers.Main) {
                applyKeyboardType(this@QuickFloating, keyboardType)
            }

            val width = context.settingsStore.data.first()[getPreferencesKey<Int>(KEY_KEYBOARD_WIDTH)] ?: -1
            val height = context.settingsStore.data.first()[getPreferencesKey<Int>(KEY_KEYBOARD_HEIGHT)] ?: -1
            val locX = context.settingsStore.data.first()[getPreferencesKey<Int>(KEY_KEYBOARD_LOC_X)] ?: -1
            val locY = context.settingsStore.data.first()[getPreferencesKey<Int>(KEY_KEYBOARD_LOC_Y)] ?: -1
            withContext(Dispatchers.Main) {
                applyKeyboardLayout(width, height, this@QuickFloating, locX, locY)
            }
        }
    }

    private fun initFloatingWindow() {
        val params = WindowManager.LayoutParams()
        // This window type belongs to an accessibility service's context, here GestureService.
        params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
        params.format = PixelFormat.RGBA_8888
        // The window never takes key focus, and the layout flags let it extend past the system bar
        // and screen limits.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Cutout mode exists only from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The window covers the whole screen, so a tap outside the panel reaches the root and
        // hides the overlay.
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.START or Gravity.TOP
        windowManager.addView(binding.root, params)

        // The view is hidden again on Main once it has been added to the window.
        context.launch(Dispatchers.Main) {
            binding.root.isVisible = false
        }
    }

    private fun initKeyboard() {
        binding.keyboard.setOnChangeListener(object : KeyboardOnChangeListener {
            override fun onInput(inputSequence: String) {
                super.onInput(inputSequence)
                context.launch(Dispatchers.Main) {
                    onInputSequence(this@QuickFloating, inputSequence)
                }
            }

            // Opens the first model in the list; only APPModel is registered with the adapter, so
            // the cast holds. A long press is passed on as the freeform flag.
            override fun onEnter(longClick: Boolean) {
                val firstItem = binding.appRecycler.models?.firstOrNull()
                if (firstItem != null) {
                    openAPP((firstItem as APPModel).pkgName, longClick)
                }
            }

            // Each press toggles resize mode. Leaving resize mode saves the settings on IO and
            // restores dragging.
            override fun onSettings(longClick: Boolean) {
                isResizeMode = !isResizeMode
                context.launch(Dispatchers.Main) {
                    updateResizeModeUi(this@QuickFloating)
                }
                if (isResizeMode) {
                    binding.quickStart.setOnTouchListener(ResizeTouchListener())
                } else {
                    context.launch(Dispatchers.IO) {
                        saveResizeModeSettings(this@QuickFloating)
                    }
                    binding.quickStart.setOnTouchListener(DragBarTouchListener())
                }
            }
        })
    }

    private fun initTouchListener() {
        binding.quickStart.setOnTouchListener(DragBarTouchListener())
    }

    private fun initAppRecycler() {
        // One horizontal row with reverseLayout true, so position 0 is drawn at the end of the
        // row.
        binding.appRecycler.grid(1, RecyclerView.HORIZONTAL, true).setup {
            addType<APPModel>(R.layout.quick_start_item)
            onBind(appItemBinder)
            onClick(R.id.icon, appClickListener())
            onLongClick(R.id.icon, appLongClickListener())
        }
    }

    /**
     * Merges matches on initials and on pinyin, at most 8 from each query, so there are at most 16
     * results. The set collapses models that compare equal.
     */
    suspend fun filterResult(inputSequence: String): List<APPModel> {
        val result = mutableSetOf<APPModel>()
        // Any other keyboard type gives an empty result.
        when (binding.keyboard.keyboardType) {
            KeyboardType.T9 -> {
                result += getAPPDao().findByInitialsT9(inputSequence, 8)
                result += getAPPDao().findByPinYinT9(inputSequence, 8)
            }

            KeyboardType.DOUBLE_KEY, KeyboardType.FULL_KEY -> {
                result += getAPPDao().findByInitialsDK(inputSequence, 8)
                result += getAPPDao().findByPinYinDK(inputSequence, 8)
            }

            else -> {}
        }
        // Sorts in ascending order, by the initials key first and the pinyin key to break ties.
        val resultList = result.toList().toMutableList()
        when (binding.keyboard.keyboardType) {
            KeyboardType.T9 -> resultList.sortWith(
                compareBy(t9InitialsKey(inputSequence), t9PinYinKey(inputSequence))
            )

            KeyboardType.DOUBLE_KEY, KeyboardType.FULL_KEY -> resultList.sortWith(
                compareBy(dkInitialsKey(inputSequence), dkPinYinKey(inputSequence))
            )

            else -> {}
        }
        // Reversing the list turns the ascending sort into descending order.
        return resultList.reversed()
    }

    fun openAPP(pkg: String, freeform: Boolean) = context.launch(Dispatchers.Default) {
        hide()
        val dataUri = Uri.Builder()
            .scheme("gesture-evo")
            .authority("action")
            .appendPath(GestureActionType.OPEN_APP.toString())
            .appendQueryParameter("pkg", pkg)
            .appendQueryParameter("freeform", freeform.toString())
            .build()
        ActionProxy(context, dataUri.toString()).execute()
    }

    /**
     * Returns the result of post, not whether the view is visible. The fade starts from the
     * current alpha, so if a fade-out is cut short, the fade-in continues from the alpha it
     * reached.
     */
    fun show(): Boolean {
        return binding.root.run {
            post {
                binding.root.isVisible = true
                ObjectAnimator.ofFloat(binding.root, View.ALPHA, binding.root.alpha, 1f)
                    .apply { duration = 200 }.start()
            }
        }
    }

    /**
     * Does nothing when the root is not shown. It clears the typed input without reporting it,
     * then fades to 0 over 200 ms and hands the end of the fade to hideAnimatorListener.
     */
    fun hide(): Boolean {
        return binding.root.run {
            post {
                if (!isShown) return@post
                binding.keyboard.clearInputWithoutRet()
                if (binding.root.isVisible) {
                    ObjectAnimator.ofFloat(binding.root, View.ALPHA, binding.root.alpha, 0f).apply {
                        duration = 200
                        addListener(hideAnimatorListener(this@QuickFloating))
                    }.start()
                }
            }
        }
    }

    /**
     * Moves quickStart step by step using raw screen coordinates. Example: down at x 100 and a
     * move to x 130 adds 30 to x, and the next move is measured from 130.
     */
    inner class DragBarTouchListener : View.OnTouchListener {
        private var touchX = 0
        private var touchY = 0
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.rawX.toInt()
                    touchY = event.rawY.toInt()
                }

                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    val dx = x - touchX
                    val dy = y - touchY
                    touchX = x
                    touchY = y
                    binding.quickStart.x += dx
                    binding.quickStart.y += dy
                }

                // The position is saved only when the finger is lifted, not on every move.
                MotionEvent.ACTION_UP -> {
                    context.launch(Dispatchers.IO) {
                        saveDragPosition(this@QuickFloating)
                    }
                }
            }

            // Consumes every event, so dragging the panel never reaches the root's hide-on-click
            // listener.
            return true
        }
    }

    /**
     * Resizes from the point where the finger went down. It does not work in steps like dragging
     * does.
     */
    inner class ResizeTouchListener : View.OnTouchListener {
        private var touchX = 0
        private var touchY = 0
        private var initialWidth = 0
        private var initialHeight = 0
        /**
         * 200 dp converted to pixels; neither width nor height goes below this value.
         */
        private val minSize = 200f.getDp2px().toInt()
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val params = view.layoutParams as ViewGroup.LayoutParams
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.rawX.toInt()
                    touchY = event.rawY.toInt()
                    // Stores the size at touch-down; every move adds its total offset to this
                    // size.
                    initialWidth = view.width
                    initialHeight = view.height
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = (event.rawX - touchX).toInt()
                    val dy = (event.rawY - touchY).toInt()
                    // Example: an initial width of 600 px and dx -500 would give 100 px, so the
                    // width is held at minSize.
                    params.width = max(minSize, initialWidth + dx)
                    params.height = max(minSize, initialHeight + dy)
                    view.layoutParams = params
                }
            }
            // Consumes all events, which also blocks the root's click listener while resizing.
            return true
        }
    }
}
