/*
 * Shows an overlay that turns a screenshot and accessibility text, both read from
 * InspireDataHolder, into selectable tokens and lets the user act on the selection. onCreate
 * builds the views and plays a slide-and-fade entrance. It wires the action listener, then runs
 * processOtherData before processOCRData on a background coroutine, so the accessibility result
 * and preferences are in place before the OCR step picks its mode. Most actions hand the selection
 * or image to a helper, clear the holder and close through the overridden finish, which animates
 * out before the real finish. onNewIntent reloads the data and replays the entrance, and onDestroy
 * clears the holder.
 */
package com.evrorio.gesture_evo.inspire

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.doOnEnd
import androidx.core.view.WindowCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.gesture.EventBusManager
import com.evrorio.gesture_evo.gesture.InspireEvent
import com.evrorio.gesture_evo.inspire.ui.BigBangActionWrapper
import com.evrorio.gesture_evo.inspire.ui.InspireContentView
import com.evrorio.gesture_evo.utils.ClipboardUtils
import com.evrorio.gesture_evo.utils.MlKitOcr
import com.evrorio.gesture_evo.utils.dp2px
import com.evrorio.gesture_evo.utils.settingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InspireContentActivity : AppCompatActivity() {

    /**
     * Frame whose alpha and translationY are driven by the entry and exit animations; tapping it
     * closes the overlay.
     */
    private lateinit var inspireContentRoot: FrameLayout
    /**
     * Receives every processing result (token lists, screenshot, mode) and owns the current
     * selection that the actions read.
     */
    internal lateinit var inspireContentView: InspireContentView

    /** 标记是否正在关闭，防止重复调用 finish() */
    private var isFinishing = false

    companion object {
        const val TAG = "InspireContentActivity"

        //动画时长（毫秒）
        private const val ANIMATION_DURATION_ENTER = 300L
        private const val ANIMATION_DURATION_EXIT = 200L

        //M3缓动
        // 用于进场：从快到慢（Emphasized Decelerate）
        private val EMPHASIZED_DECELERATE = PathInterpolator(0.05f, 0.7f, 0.1f, 1.0f)

        // 用于退场：从慢到快（Emphasized Accelerate）
        private val EMPHASIZED_ACCELERATE = PathInterpolator(0.3f, 0.0f, 0.8f, 0.15f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        //设置全屏显示（适配刘海屏）
        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)
        // Both transitions are no_anim, so the system window animation does not overlap the custom
        // slide-and-fade started in initViews.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)

        setContentView(R.layout.activity_inspire_content)
        // Must run before setupParticleView and the coroutine below, because both touch the
        // lateinit inspireContentView and would throw if it were unset.
        initViews()

        setupParticleView()

        // Order matters: processOtherData picks a starting mode, and processOCRData then moves to
        // OCR_SEGMENTED only if that mode reports isOCR().
        lifecycleScope.launch(Dispatchers.Default) {
            processOtherData()
            processOCRData()
        }
    }

    /**
     * Adds or clears FLAG_BLUR_BEHIND only when key_main_show_background_blur is true (a missing
     * key counts as false) and the device runs Android 12 (S) or later; the flag change itself is
     * switched to the main thread.
     */
    private suspend fun playBackgroundBlurAnim(isShow: Boolean) {
        val dataStore = applicationContext.settingsStore
        val enabledFlow = dataStore.data.map { prefs ->
            prefs[booleanPreferencesKey("key_main_show_background_blur")] ?: false
        }
        // first() takes a single snapshot of the preferences and stops collecting.
        val enabled = enabledFlow.first()
        if (!enabled) {
            return
        }
        //窗口背景模糊需要 Android 12 及以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return
        }
        withContext(Dispatchers.Main) {
            if (isShow) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            }
        }
    }

    /**
     * Starts the root invisible and pushed down by slide_offset, then animates value 0→1; with a
     * 40px offset, value 0.5 gives alpha 0.5 and translationY (1 − 0.5) × 40 = 20px.
     */
    private fun initViews() {
        inspireContentView = findViewById<InspireContentView>(R.id.participleView)!!
        inspireContentRoot = findViewById<FrameLayout>(R.id.participleViewFrame)!!
        lifecycleScope.launch { playBackgroundBlurAnim(true) }
        //播放进场动画
        inspireContentRoot.alpha = 0f
        inspireContentRoot.translationY = resources.getDimensionPixelSize(R.dimen.slide_offset).toFloat()
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION_ENTER
            interpolator = EMPHASIZED_DECELERATE
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                inspireContentRoot.alpha = value
                inspireContentRoot.translationY = (1 - value) * resources.getDimensionPixelSize(R.dimen.slide_offset)
            }
            start()
        }

        // Goes through the overridden finish, so a tap plays the exit animation instead of closing
        // at once.
        inspireContentRoot.setOnClickListener {
            finish()
        }
    }

    /**
     * Only the first call does anything: it sets the flag and animates value 1→0, so translationY
     * grows back to the full offset (value 0.25 gives 0.75 × offset). Repeated taps or actions
     * during the 200ms exit return early.
     */
    override fun finish() {
        if (isFinishing) return
        isFinishing = true

        lifecycleScope.launch(Dispatchers.Main) {
            playBackgroundBlurAnim(false)
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = ANIMATION_DURATION_EXIT
                interpolator = EMPHASIZED_ACCELERATE

                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    inspireContentRoot.alpha = value
                    inspireContentRoot.translationY = (1 - value) * resources.getDimensionPixelSize(R.dimen.slide_offset)
                }
                doOnEnd {
                    // The qualified super call is needed; calling finish() here would hit the
                    // isFinishing guard and return without closing.
                    super@InspireContentActivity.finish()
                }
                start()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Resets the guard so a close after this new intent is not swallowed by an earlier close.
        isFinishing = false

        // The coroutine uses lifecycleScope's default main dispatcher, and the entrance animation
        // starts only after both processing steps have returned.
        lifecycleScope.launch {
            processOtherData()
            processOCRData()
            //播放进场动画
            inspireContentRoot.alpha = 0f
            inspireContentRoot.translationY = resources.getDimensionPixelSize(R.dimen.slide_offset).toFloat()
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = ANIMATION_DURATION_ENTER
                interpolator = EMPHASIZED_DECELERATE
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    inspireContentRoot.alpha = value
                    inspireContentRoot.translationY = (1 - value) * resources.getDimensionPixelSize(R.dimen.slide_offset)
                }
                start()
            }
        }
    }

    /**
     * Returns without changing anything when no screenshot is held.
     */
    private suspend fun processOCRData() {

        val screenshotBitmap = InspireDataHolder.screenshotBitmap ?: return

        val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
            screenshotBitmap.config == Bitmap.Config.HARDWARE
        ) {
            // A HARDWARE bitmap cannot be drawn onto a software Canvas, so it is first copied into
            // a mutable ARGB_8888 bitmap.
            screenshotBitmap.copy(Bitmap.Config.ARGB_8888, true)
        } else {
            screenshotBitmap
        }

        // Adds a white border of 10dp on each side; at density 3 that is 30px, so a 1080×2400
        // capture becomes 1140×2460.
        val padding = 10.dp2px.toInt()
        val newWidth = bitmap.width + 2 * padding
        val newHeight = bitmap.height + 2 * padding
        val paddedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(paddedBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, padding.toFloat(), padding.toFloat(), null)
        // Recycles only the temporary copy; the original stays with InspireDataHolder and may
        // already have been given to the view.
        if (bitmap !== screenshotBitmap) {
            bitmap.recycle()
        }

        val resultText = mutableListOf<String>()
        // Nodes whose content is null are skipped, so resultText holds only recognized strings.
        MlKitOcr.detect(paddedBitmap).forEach { node ->
            node.content?.let { content ->
                resultText.add(content)
            }
        }

        paddedBitmap.recycle()
        // A result made only of whitespace counts as empty and shows the placeholder in both
        // lists.
        val hasContent = resultText.any { it.trim().isNotEmpty() }

        if (!hasContent) {
            inspireContentView.ocrContents =
                listOf("没有识别到内容")
            inspireContentView.ocrSegmentedContents =
                listOf("没有识别到内容")
        } else {
            val textTokenizer = EnglishTokenizer()
            // The tokenizer works on the separate lines, while the segmenter gets them joined with
            // no separator, so words split across lines are segmented as one string.
            val allTokens = textTokenizer.tokenize(resultText)

            val segmenter = CompleteSegmenter()
            val fullText = resultText.joinToString("")
            val allSegmentedWords = segmenter.segment(fullText)

            inspireContentView.ocrContents = allTokens
            inspireContentView.ocrSegmentedContents = allSegmentedWords
        }

        // Leaves an accessibility mode chosen by processOtherData in place; only an OCR-type mode
        // is moved to the segmented OCR view.
        if (inspireContentView.currentMode.isOCR()) {
            inspireContentView.switchToMode(
                InspireContentView.ContentMode.OCR_SEGMENTED
            )
        }
    }

    private suspend fun processOtherData() {

        val screenshotBitmap = InspireDataHolder.screenshotBitmap

        // 收集设置
        val dataStore = applicationContext.settingsStore
        val flow = dataStore.data.map { prefs ->
            prefs[booleanPreferencesKey("inspire_default_select_all")] ?: false
        }
        // inspire_default_select_all defaults to false and is set before any content is assigned.
        val defaultSelectAll = flow.first()

        inspireContentView.isDefaultSelectAll = defaultSelectAll

        // The screenshot is passed to the view only when one exists; the image actions below read
        // it back through inspireContentView.image.
        screenshotBitmap?.let { inspireContentView.setScreenShot(it) }

        val allText = InspireDataHolder.accessibilityContent


        // When there is no accessibility content at all, nothing is set and no mode is chosen
        // here, so processOCRData works from the view's existing mode.
        allText?.also {

            val hasContent = allText.any { it.trim().isNotEmpty() }

            if (!hasContent) {
                inspireContentView.accessibilityContents = listOf("没有提取到内容")
                inspireContentView.accessibilitySegmentedContents = listOf("没有提取到内容")
                //完全不需要执行后面的内容
                inspireContentView.switchToMode(InspireContentView.ContentMode.OCR)
                // This return leaves processOtherData itself, because also is inline, so
                // tokenizing and the OCR-priority lookup are skipped.
                return
            }

            // 分词处理
            val textTokenizer = EnglishTokenizer()
            val tokens = textTokenizer.tokenize(allText)
            val segmenter = CompleteSegmenter()
            val fullText = allText.joinToString("")
            val segmentedWords = segmenter.segment(fullText)

            inspireContentView.accessibilityContents = tokens
            inspireContentView.accessibilitySegmentedContents = segmentedWords

            val dataStore2 = this.settingsStore
            val flow2 = dataStore2.data.map { prefs ->
                prefs[booleanPreferencesKey("inspire_ocr_priority")] ?: true
            }
            // inspire_ocr_priority defaults to true when unset, choosing OCR as the starting mode
            // over the segmented accessibility view when there is a screenshot to read.
            val isOCRFirst = flow2.first()

            if (isOCRFirst && screenshotBitmap != null) {
                inspireContentView.switchToMode(InspireContentView.ContentMode.OCR)
            } else {
                inspireContentView.switchToMode(InspireContentView.ContentMode.ACCESSIBILITY_SEGMENTED)
            }
        }
    }

    /**
     * Builds one BigBangActionWrapper with a lambda for each action; most read
     * selectedTextNotEmpty, call a helper, then clear the holder and close.
     */
    private fun setupParticleView() {
        val listener = BigBangActionWrapper(
            onBigBangTranslation = {
                //先执行操作，再清空数据
                InspireHelperUtils.translateText(this, inspireContentView.selectedTextNotEmpty)
                InspireDataHolder.clear()
                finish()
            },
            onBigBangCopy = { keepOpen ->
                val selectedText = inspireContentView.selectedTextNotEmpty
                ClipboardUtils.copyText(applicationContext, selectedText)
                if (!keepOpen) {
                    // When keepOpen is false the overlay closes; otherwise only the selection is
                    // cleared so the user can copy again.
                    InspireDataHolder.clear()
                    finish()
                } else {
                    inspireContentView.clearSelectedText()
                }
            },
            onBigBangSendToEVO = { keepOpen ->
                //先执行操作，再清空数据
                InspireHelperUtils.searchText(
                    this,
                    inspireContentView.selectedTextNotEmpty,
                )
                if (!keepOpen) {
                    InspireDataHolder.clear()
                    finish()
                } else {
                    inspireContentView.clearSelectedText()
                }
            },
            onBigBangShare = {
                val selectedText = inspireContentView.selectedTextNotEmpty
                //先执行操作，再清空数据
                InspireHelperUtils.shareText(this, selectedText)
                InspireDataHolder.clear()
                finish()
            },
            onBigBangURL = {
                lifecycleScope.launch {
                    // Runs in lifecycleScope while the overlay stays open.
                    openSelectedUrl()
                }
            },
            onBigBangPin = {
                val selectedText = inspireContentView.selectedTextNotEmpty
                inspireContentView.clearSelectedText()
                lifecycleScope.launch {
                    // The text is captured before clearSelectedText runs, so the coroutine gets
                    // the selection the user made.
                    produceContentInspireEvent(selectedText)
                }
            },
            onParticipleURLClick = {
                lifecycleScope.launch {
                    openSelectedUrl()
                }
            },
            onParticipleReselectClick = {
                // The rectangle is read before the clear below drops it; the region picker
                // opens again on it.
                val rect = InspireDataHolder.dragRect
                lifecycleScope.launch {
                    EventBusManager.produceInspireEvent(InspireEvent(rect = rect, reSelect = true))
                }
                InspireDataHolder.clear()
                finish()
            },
            onParticipleSaveImageClick = { fold ->
                inspireContentView.image?.let { bitmap ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // The image actions run only when the view holds an image, on a new IO
                        // scope that is not tied to this activity's lifecycle.
                        InspireHelperUtils.saveImageToGallery(
                            this@InspireContentActivity,
                            bitmap,
                            fold
                        )
                    }
                }
            },
            onParticipleOpenImageClick = { fold ->
                inspireContentView.image?.let { bitmap ->
                    CoroutineScope(Dispatchers.IO).launch {
                        saveImageAndOpen(bitmap, fold)
                    }
                }
            },
            onParticipleShareButtonClick = {
                inspireContentView.image?.let { bitmap ->
                    if (InspireHelperUtils.shareImage(this, bitmap)) {
                        // Closes only when shareImage returns true; otherwise the overlay stays
                        // open.
                        InspireDataHolder.clear()
                        finish()
                    }
                }
            },
            onParticipleCopyImageClick = {
                inspireContentView.image?.let { bitmap ->
                    CoroutineScope(Dispatchers.IO).launch {
                        copyBitmapAndFinish(bitmap)
                    }
                }
            },
            onParticiplePinImageClick = {
                inspireContentView.image?.let { bitmap ->
                    lifecycleScope.launch {
                        produceBitmapInspireEvent(bitmap)
                    }
                    // Passes false to clear, unlike the other actions, and closes right after
                    // launching produceBitmapInspireEvent without waiting for it.
                    InspireDataHolder.clear(false)
                    finish()
                }
            },
            onParticipleScanQR = {
                inspireContentView.image?.let { bitmap ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Uses a separate scope on the main dispatcher, not lifecycleScope.
                        scanQrContent(bitmap)
                    }
                }
            }
        )

        // Listener is attached only after all lambdas are built, so every action is available from
        // the first callback.
        inspireContentView.setBigBangStatusListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, so on paths where an action already cleared the holder, clear is
        // called a second time.
        InspireDataHolder.clear()
    }
}
