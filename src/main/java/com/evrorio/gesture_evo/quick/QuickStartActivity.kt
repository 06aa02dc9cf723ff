/*
 * Shows a floating quick-launch card whose keyboard input filters the app database and launches
 * the chosen app; the card can be dragged or resized and remembers its layout. onCreate keeps the
 * root invisible while initializeLayout reads the saved size, position and keyboard type for the
 * current orientation from settingsStore. initAll then wires the drag bar, the app list, the
 * keyboard and the close-on-click root, and the card fades in. Each keystroke runs filterResult
 * and replaces the list models, and drag gestures are written back by saveLayoutState under
 * orientation-specific keys. The typed keys outlive the activity through the companion's
 * inputKeys.
 */
package com.evrorio.gesture_evo.quick

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.PathInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.QuickStartFloatingViewBinding
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.quick.ui.KeyboardOnChangeListener
import com.evrorio.gesture_evo.quick.ui.KeyboardType
import com.evrorio.gesture_evo.utils.coerceInSafe
import com.evrorio.gesture_evo.utils.getDp2px
import com.evrorio.gesture_evo.utils.getPreferencesKey
import com.evrorio.gesture_evo.utils.saveKey
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuickStartActivity : AppCompatActivity() {

    /**
     * 视图绑定对象，用于访问布局文件中的UI组件
     */
    lateinit var binding: QuickStartFloatingViewBinding

    /**
     * 标记当前是否处于动画执行中，防止动画重复执行
     */
    private var isAnimating = false

    /**
     * 拖动条尺寸调整模式标记
     */
    var isResizeMode: Boolean = false

    /**
     * 快速启动界面的最小尺寸限制（200dp）
     */
    val minSize = 200.getDp2px().toInt()

    /**
     * The default sizes are assigned straight to layoutParams, so they are pixel values, unlike
     * minSize, which is converted from dp.
     */
    companion object {
        // 定义最小尺寸和最大屏幕占比常量
        private const val MIN_SIZE = 200
        // Caps a resized card at 90% of the screen's width and height; on a 1080 px wide screen
        // the widest card is (1080 * 0.9).toInt() = 972 px.
        private const val MAX_SCREEN_RATIO = 0.9f

        // 默认尺寸
        private const val DEFAULT_WIDTH_PORT = 600
        private const val DEFAULT_HEIGHT_PORT = 400
        private const val DEFAULT_WIDTH_LAND = 800
        private const val DEFAULT_HEIGHT_LAND = 500

        // Portrait and landscape keep separate width, height and position entries, so turning the
        // device does not reuse a layout measured for the other shape.
        private const val KEY_KEYBOARD_WIDTH_PORT = "key_keyboard_width_port"
        private const val KEY_KEYBOARD_HEIGHT_PORT = "key_keyboard_height_port"
        private const val KEY_KEYBOARD_WIDTH_LAND = "key_keyboard_width_land"
        private const val KEY_KEYBOARD_HEIGHT_LAND = "key_keyboard_height_land"

        private const val KEY_KEYBOARD_LOC_X_PORT = "key_keyboard_loc_x_port"
        private const val KEY_KEYBOARD_LOC_Y_PORT = "key_keyboard_loc_y_port"
        private const val KEY_KEYBOARD_LOC_X_LAND = "key_keyboard_loc_x_land"
        private const val KEY_KEYBOARD_LOC_Y_LAND = "key_keyboard_loc_y_land"

        /**
         * 用于动画的 PathInterpolator
         */
        private val EMPHASIZED = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
        // Entry uses EMPHASIZED, which starts fast and settles slowly; exit uses
        // EMPHASIZED_ACCELERATE, which starts slowly and speeds up as the card vanishes.
        private val EMPHASIZED_ACCELERATE: PathInterpolator = PathInterpolator(0.3f, 0.0f, 0.8f, 0.15f)

        /**
         * 记录输入键盘的值，用于下次进入Activity时
         */
        private var inputKeys: String = ""
    }

    // 数据类定义键名
    private data class KeySet(
        val widthKey: String,
        val heightKey: String,
        val xKey: String,
        val yKey: String,
        val defaultWidth: Int,
        val defaultHeight: Int
    )

    /**
     * 判断当前屏幕是否为横屏
     */
    private fun isLandscape(): Boolean {
        val dm = resources.displayMetrics
        /**
         * Orientation comes from the current display size rather than the configuration; a display
         * with equal sides counts as portrait.
         */
        return dm.widthPixels > dm.heightPixels
    }

    /**
     * 获取适合当前屏幕方向的键名集合
     */
    private fun getOrientationSpecificKeys(): KeySet {
        // Every layout read and write goes through this choice, so the keys used when saving
        // depend on the orientation at that moment.
        return if (isLandscape()) {
            KeySet(
                KEY_KEYBOARD_WIDTH_LAND,
                KEY_KEYBOARD_HEIGHT_LAND,
                KEY_KEYBOARD_LOC_X_LAND,
                KEY_KEYBOARD_LOC_Y_LAND,
                DEFAULT_WIDTH_LAND, DEFAULT_HEIGHT_LAND
            )
        } else {
            KeySet(
                KEY_KEYBOARD_WIDTH_PORT,
                KEY_KEYBOARD_HEIGHT_PORT,
                KEY_KEYBOARD_LOC_X_PORT,
                KEY_KEYBOARD_LOC_Y_PORT,
                DEFAULT_WIDTH_PORT, DEFAULT_HEIGHT_PORT
            )
        }
    }

    /**
     * Activity创建时调用，初始化界面
     *
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuickStartFloatingViewBinding.inflate(layoutInflater)
        // The root stays invisible until the saved size and position are applied, so the card is
        // not drawn at its default layout first and then jumps.
        binding.root.visibility = View.INVISIBLE
        setContentView(binding.root)
        // The steps run in order inside one coroutine: the layout is restored, then listeners are
        // set up, then the card is revealed.
        lifecycleScope.launch {
            initializeLayout() // 异步加载布局
            initAll()
            withContext(Dispatchers.Main) {
                binding.root.visibility = View.VISIBLE
                showWithAnimation()
            }
        }
    }

    private suspend fun initializeLayout() {
        withContext(Dispatchers.IO) {

            val keySet = getOrientationSpecificKeys()
            // Each value reads the first snapshot of the settings store; a missing width or height
            // falls back to the orientation's default from KeySet.
            val initialWidth = settingsStore.data.first()[getPreferencesKey<Int>(keySet.widthKey)]
                ?: keySet.defaultWidth
            val initialHeight = settingsStore.data.first()[getPreferencesKey<Int>(keySet.heightKey)]
                ?: keySet.defaultHeight

            // -1 marks a position that was never saved; any other stored value is applied as it
            // is.
            val initialX = settingsStore.data.first()[getPreferencesKey<Int>(keySet.xKey)] ?: -1
            val initialY = settingsStore.data.first()[getPreferencesKey<Int>(keySet.yKey)] ?: -1

            // The keyboard type is stored by enum name and defaults to DOUBLE_KEY.
            val initialMode =
                settingsStore.data.first()[getPreferencesKey<String>("keyboard_type")]
                    ?: "DOUBLE_KEY"

            // View properties are only changed back on the main thread. restoreLayout adds back
            // the offset that saveLayoutState subtracted from the position.
            withContext(Dispatchers.Main) {
                restoreLayout(initialWidth, initialHeight, initialMode, initialX, initialY)
            }
        }
    }

    /**
     * Touch and click handlers are only attached here, after the saved layout was applied, so a
     * drag cannot start from the default position before the restore.
     */
    private fun initAll() {
        initView()
        initAppRecycler()
        initKeyboard()
        initTouchListener()
    }

    private fun initView() {
        // Dragging and resizing are only picked up on the drag bar; the same listener handles
        // both, switched by isResizeMode.
        binding.dragBarFrameLayout.setOnTouchListener(CombinedTouchListener())
    }

    private fun initAppRecycler() {
        // Results appear as a single horizontal row of app icons.
        binding.appRecycler.grid(1, RecyclerView.HORIZONTAL, true).setup {
            addType<APPModel>(R.layout.quick_start_item)
            onBind(AppItemBinder(this@QuickStartActivity))
            // A tap launches normally, while a long press passes freeform = true to openAPP.
            onClick(R.id.icon) {
                openAPP(getModel<APPModel>(), false)
            }
            onLongClick(R.id.icon) {
                openAPP(getModel<APPModel>(), true)
            }
        }
    }

    private fun initKeyboard() {
        binding.keyboard.onChangeListener = object : KeyboardOnChangeListener {
            /**
             * 根据输入筛选结果
             */
            override fun onInput(inputSequence: String) {
                super.onInput(inputSequence)
                // Each keystroke replaces the list models with a fresh filterResult for the whole
                // input sequence rather than narrowing the previous list.
                CoroutineScope(Dispatchers.Main).launch {
                    binding.appRecycler.models = filterResult(inputSequence)
                }
            }

            override fun onEnter(longClick: Boolean) {
                // Enter opens the top-ranked result, the first item in filterResult's order, and
                // does nothing when the list is empty; the cast holds because APPModel is the only
                // type registered with the adapter.
                binding.appRecycler.models?.firstOrNull()
                    ?.let { openAPP(it as APPModel, longClick) }
            }

            override fun onSettings(longClick: Boolean) {
                // The settings key toggles between moving and resizing. The current layout is
                // saved on every toggle, and the drag bar grows to 1.5x as a cue while resize mode
                // is on.
                isResizeMode = !isResizeMode
                lifecycleScope.launch {
                    saveLayoutState()
                }
                binding.dragBar.animate().scaleX(if (isResizeMode) 1.5f else 1.0f)
                    .scaleY(if (isResizeMode) 1.5f else 1.0f).setDuration(200).start()
            }
        }
        // Restores the keys typed in the previous session from the companion's inputKeys, which
        // finish() fills.
        binding.keyboard.resumeContent(inputKeys)
    }

    private fun initTouchListener() {
        // A click that reaches the root view closes the screen with the exit animation.
        binding.root.setOnClickListener {
            finishWithAnimation()
        }
    }

    /**
     * 根据键盘类型筛选应用结果
     */
    suspend fun filterResult(inputSequence: String): List<APPModel> {
        // A set merges the two query results, so an app matched by both initials and pinyin
        // appears once, as far as APPModel equality goes; each query asks for at most 8, so up to
        // 16 apps come back.
        val result = mutableSetOf<APPModel>()
        // T9 queries the T9 digit codes, double-key and full-key layouts query the DK codes, and
        // any other type leaves the result empty.
        when (binding.keyboard.keyboardType) {
            KeyboardType.T9 -> {
                var list = getAPPDao().findByInitialsT9(inputSequence, 8)
                result.addAll(list)
                list = getAPPDao().findByPinYinT9(inputSequence, 8)
                result.addAll(list)
            }

            KeyboardType.DOUBLE_KEY, KeyboardType.FULL_KEY -> {
                var list = getAPPDao().findByInitialsDK(inputSequence, 8)
                result.addAll(list)
                list = getAPPDao().findByPinYinDK(inputSequence, 8)
                result.addAll(list)
            }

            else -> {}
        }
        // Results sort by launch count first, then by whether the initials code starts with the
        // input, then the pinyin code; false sorts before true, so the negated startsWith puts
        // matches first. For example, with input "94" and two apps at openCount 3, the one with
        // initialsT9 "946" ranks above one with "29".
        val sortedResult = result.toList().sortedWith(
            when (binding.keyboard.keyboardType) {
                KeyboardType.T9 -> compareByDescending<APPModel> { it.openCount }
                    .thenBy { !it.initialsT9.startsWith(inputSequence) }
                    .thenBy { !it.pinyinT9.startsWith(inputSequence) }

                else -> compareByDescending<APPModel> { it.openCount }
                    .thenBy { !it.initialsDK.startsWith(inputSequence) }
                    .thenBy { !it.pinyinDK.startsWith(inputSequence) }
            }
        )
        return sortedResult
    }

    /**
     * 执行入场动画，包括透明度渐变和缩放效果
     */
    fun showWithAnimation() {
        // isAnimating is shared with hideWithAnimation, so a show or hide requested while either
        // is running is dropped.
        if (isAnimating) return
        isAnimating = true

        val animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.quickStart, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(binding.quickStart, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(binding.quickStart, View.SCALE_Y, 0.8f, 1f)
            )
            // The card fades from 0 to 1 alpha while growing from 80% to full size over 300 ms.
            interpolator = EMPHASIZED
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Only the end callback clears the flag.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        animatorSet.start()
    }

    /**
     * 执行退场动画，包括透明度渐变和缩放效果
     *
     * @param onEnd 动画结束后执行的回调函数
     */
    private fun hideWithAnimation(onEnd: () -> Unit = {}) {
        // Returns without running onEnd if another animation is running, so a close or launch
        // requested at that moment does nothing.
        if (isAnimating) return
        isAnimating = true

        val animatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.quickStart, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(binding.quickStart, View.SCALE_X, 1f, 0.8f),
                ObjectAnimator.ofFloat(binding.quickStart, View.SCALE_Y, 1f, 0.8f)
            )
            duration = 250
            interpolator = EMPHASIZED_ACCELERATE
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // onEnd runs after the flag is cleared, so the callback may itself start
                    // another animation.
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        animatorSet.start()
    }

    /**
     * 打开应用
     *
     * @param model 要打开的应用模型
     * @param freeform 是否使用自由窗口模式打开
     */
    fun openAPP(model: APPModel, freeform: Boolean) {
        // openApp launches through ActionProxy, closes the card with the exit animation and then
        // counts the open.
        lifecycleScope.launch(Dispatchers.Default) {
            openApp(model, freeform)
        }
    }

    /**
     * 关闭Activity，包含退场动画
     */
    fun finishWithAnimation() = lifecycleScope.launch(Dispatchers.Main) {
        // If the root was never made visible because the layout is still loading, the activity
        // finishes at once without an animation.
        if (binding.root.visibility == View.VISIBLE)
            hideWithAnimation {
                finish()
            }
        else {
            finish()
        }
    }

    /**
     * 结束Activity时保存输入的键盘内容
     */
    override fun finish() {
        super.finish()
        // Keyboard input is copied into the companion's inputKeys, which lasts as long as the
        // process, so the next QuickStartActivity resumes with the same text.
        inputKeys = binding.keyboard.getInputKeys()
    }

    /**
     * 处理返回键事件
     */
    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * 处理触摸事件，实现整体视图的拖动和尺寸调整功能
     */
    inner class CombinedTouchListener : View.OnTouchListener {
        /**
         * Holds a snapshot of the card's position, its size and the raw touch point taken at
         * ACTION_DOWN. Each move is applied relative to this snapshot rather than to the previous
         * move, so errors do not add up.
         */
        private var initialX = 0f
        private var initialY = 0f
        private var initialTouchX = 0f
        private var initialTouchY = 0f
        private var initialWidth = 0
        private var initialHeight = 0
        private var isDragging = false  // 拖动状态标志位

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDragging = true  // 开始拖动时设置为true
                    // 记录初始位置、尺寸和触摸点
                    initialTouchX = event.rawX
                    initialTouchY = event.rawY
                    initialWidth = binding.quickStart.width
                    initialHeight = binding.quickStart.height
                    initialX = binding.quickStart.x
                    initialY = binding.quickStart.y
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!isDragging) return true  // 如果不是拖动状态，直接返回

                    // Deltas use raw screen coordinates, so they are not affected by the drag bar
                    // moving under the finger.
                    val deltaX = event.rawX - initialTouchX
                    val deltaY = event.rawY - initialTouchY
                    if (isResizeMode) {
                        updateSize(deltaX, deltaY)
                    } else updatePosition(deltaX, deltaY)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!isDragging) return true  // 如果不是拖动状态，直接返回
                    isDragging = false  // 结束拖动时设置为false
                    saveLayoutState() // 保存状态
                }
            }
            // Every event is consumed, so the drag bar never passes touches on to views below it.
            return true
        }

        private fun updatePosition(deltaX: Float, deltaY: Float) {
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            val currentWidth = binding.quickStart.width
            val currentHeight = binding.quickStart.height

            // The card may move until its far edge meets the screen edge, and the range collapses
            // to 0 when the card is larger than the screen. For example, a 1080 px screen and a
            // 600 px card give maxLeft 480, so initialX 100 plus deltaX 500 = 600 is bounded to
            // 480.
            val maxLeft = (screenWidth - currentWidth).coerceAtLeast(0)
            val maxTop = (screenHeight - currentHeight).coerceAtLeast(0)

            val newLeft = (initialX + deltaX).coerceInSafe(0f, maxLeft.toFloat())
            val newTop = (initialY + deltaY).coerceInSafe(0f, maxTop.toFloat())

            binding.quickStart.x = newLeft
            binding.quickStart.y = newTop
        }

        private fun updateSize(deltaX: Float, deltaY: Float) {
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels

            // 计算新尺寸并限制范围
            val minWidth = minSize
            // Width and height are each bounded between minSize (200 dp in pixels) and 90% of the
            // screen. At density 2.75, minSize is 550 px, so a 600 px card dragged 100 px left
            // ends up 550 px wide.
            val maxWidth = (screenWidth * MAX_SCREEN_RATIO).toInt()
            val newWidth = (initialWidth + deltaX).toInt().coerceInSafe(minWidth, maxWidth)

            val minHeight = minSize
            val maxHeight = (screenHeight * MAX_SCREEN_RATIO).toInt()
            val newHeight = (initialHeight + deltaY).toInt().coerceInSafe(minHeight, maxHeight)

            binding.quickStart.layoutParams =
                binding.quickStart.layoutParams.apply {
                    width = newWidth
                    height = newHeight
                }

            // After resizing, the position recorded at touch-down is applied again within the
            // screen bounds computed by updatePosition.
            updatePosition(0f, 0f)
        }

    }

    /**
     * Runs on the IO dispatcher and writes the width, height and position under the current
     * orientation's keys; it is called when a drag ends and when resize mode is toggled.
     */
    fun saveLayoutState() {
        lifecycleScope.launch(Dispatchers.IO) {
            val keySet = getOrientationSpecificKeys()

            // The position is measured on screen with getLocationOnScreen instead of being read
            // from x and y.
            val position = getActualViewPosition()
            val actualX = position.first
            val actualY = position.second

            // 获取真实内容边距
            val contentPaddingH = (binding.quickStart.cardElevation + binding.quickStart.contentPaddingLeft).toInt()
            val contentPaddingV = (binding.quickStart.cardElevation + binding.quickStart.contentPaddingTop).toInt()

            settingsStore.saveKey(keySet.widthKey, binding.quickStart.width)
            settingsStore.saveKey(keySet.heightKey, binding.quickStart.height)
            settingsStore.saveKey(keySet.xKey, actualX - contentPaddingH)
            settingsStore.saveKey(keySet.yKey, actualY - contentPaddingV)
        }
    }

    /**
     * 获取视图在屏幕上的实际位置
     *
     * @return 包含X和Y坐标的Pair对象
     */
    private fun getActualViewPosition(): Pair<Int, Int> {
        // getLocationOnScreen fills index 0 with x and index 1 with y.
        val location = IntArray(2)
        binding.quickStart.getLocationOnScreen(location)
        return Pair(location[0], location[1])
    }
}
