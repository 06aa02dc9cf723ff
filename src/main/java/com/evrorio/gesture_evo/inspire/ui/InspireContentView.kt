/*
 * A card view that shows a screenshot preview above a layout of tappable text items, which come
 * from one of four text lists chosen by a mode. The mode combines two choices, accessibility or
 * OCR text and plain or segmented text. Callers fill the four lists, then call switchToMode or
 * setContent. The chosen list becomes currentContents, which sets the toggle icon and rebuilds the
 * item layout with a 200 ms fade-in. Button presses go to the actionWrapper installed by
 * setBigBangStatusListener, and clear drops the bitmap and every list and returns to
 * ACCESSIBILITY.
 */
package com.evrorio.gesture_evo.inspire.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.google.android.material.card.MaterialCardView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.InspireContentViewBinding
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.MlKitOcr
import com.evrorio.gesture_evo.utils.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InspireContentView : MaterialCardView {

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    private lateinit var binding: InspireContentViewBinding

    /**
     * Default for isSelected in switchToMode and setContent; when true every item is added already
     * selected.
     */
    var isDefaultSelectAll = false

    /**
     * Each mode pairs a source with a split. toggleOCR flips only the source and toggleSegmented
     * flips only the split, so ACCESSIBILITY_SEGMENTED becomes OCR_SEGMENTED under toggleOCR.
     * OTHER maps to itself under both.
     */
    enum class ContentMode {
        ACCESSIBILITY,           // 无障碍模式（默认）
        ACCESSIBILITY_SEGMENTED, // 无障碍分词模式
        OCR,
        OCR_SEGMENTED,        // OCR分词模式
        OTHER,
        ;

        fun isOCR(): Boolean {
            return this == OCR || this == OCR_SEGMENTED
        }


        fun isSegmented(): Boolean {
            return this == ACCESSIBILITY_SEGMENTED || this == OCR_SEGMENTED
        }

        /**
         * 获取显示名称
         */
        fun getDisplayName(): String {
            return when (this) {
                ACCESSIBILITY -> "无障碍模式"
                ACCESSIBILITY_SEGMENTED -> "无障碍分词模式"
                OCR -> "OCR模式"
                OCR_SEGMENTED -> "OCR分词模式"
                else -> "其他"
            }
        }

        /**
         * 切换OCR模式
         */
        fun toggleOCR(): ContentMode {
            return when (this) {
                ACCESSIBILITY -> OCR
                ACCESSIBILITY_SEGMENTED -> OCR_SEGMENTED
                OCR -> ACCESSIBILITY
                OCR_SEGMENTED -> ACCESSIBILITY_SEGMENTED
                OTHER -> OTHER
            }
        }


        /**
         * 切换分词模式
         * @return 切换后的模式
         */
        fun toggleSegmented(): ContentMode {
            return when (this) {
                ACCESSIBILITY -> ACCESSIBILITY_SEGMENTED
                ACCESSIBILITY_SEGMENTED -> ACCESSIBILITY
                OCR -> OCR_SEGMENTED
                OCR_SEGMENTED -> OCR
                OTHER -> OTHER
            }
        }

    }

    /**
     * Only switchToMode and clear change it; setContent does not, so a direct setContent call can
     * show text that does not belong to this mode.
     */
    var currentMode: ContentMode = ContentMode.ACCESSIBILITY
        private set
    /**
     * Null means the text for that mode is not there yet; switchToMode then keeps the old items on
     * screen instead of clearing them.
     */
    var ocrContents: List<String>? = null
    var ocrSegmentedContents: List<String>? = null
    var accessibilitySegmentedContents: List<String>? = null
    var accessibilityContents: List<String>? = null
    /**
     * The list on screen; OTHER mode reads it back, and getSelectedTextNotEmpty joins it when
     * nothing is selected.
     */
    private var currentContents: List<String>? = null

    val currentContent: List<String>?
        get() = currentContents

    var image: Bitmap? = null
    var actionWrapper: BigBangActionWrapper? = null
    private fun initialize(attrs: AttributeSet?) {
        binding = InspireContentViewBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        setupBigBangLayout()
        setupClickListeners()
    }

    private fun setupBigBangLayout() {
        // One scroller is shared by both touch branches: move events feed it the drag's y and the
        // touched view, and up or cancel ends the drag.
        val edgeScroller = EdgeScroller(
            binding.bigBangLayoutNestedScroll, null
        )

        // The layout reports a bottom y, and smoothScrollTo scrolls only as far as needed to bring
        // it into view.
        binding.bigBangLayout.onFunctionViewLayout = { bottomY ->
            smoothScrollTo(bottomY)
        }

        binding.bigBangLayout.onTouchCallback = { ev, view ->
            when (ev.action) {
                MotionEvent.ACTION_MOVE -> {
                    edgeScroller.handleDrag(ev.y, view)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    edgeScroller.onDragEnd()
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.selectAll.setOnClickListener {
            binding.bigBangLayout.selectAll()
        }
        binding.btnModeToggle.setOnClickListener {
            toggleMode()
        }
        // A long press flips plain and segmented text and keeps the current source, where a plain
        // click flips the source.
        binding.btnModeToggle.setOnLongClickListener {
            toggleSegmentation()
            true
        }
        binding.openUrl.setOnClickListener {
            actionWrapper?.handleUrlClick()
        }

        binding.btnReselect.setOnClickListener {
            actionWrapper?.handleReselectClick()
        }

        binding.btnSaveImage.setOnClickListener {
            actionWrapper?.handleSaveImageClick(false)
        }
        binding.btnSaveImage.setOnLongClickListener {
            actionWrapper?.handleSaveImageClick(true)
            true
        }


        binding.btnShare.setOnClickListener {
            actionWrapper?.handleShareButtonClick()
        }
        binding.btnShare.setOnLongClickListener {
            actionWrapper?.handleCopyImageClick()
            true
        }

        binding.btnPinImage.setOnClickListener {
            // Outside the professional edition the pin action never reaches the wrapper and a
            // toast is shown instead.
            if (!ActivationManager.isProfessionalEdition()) {
                ToastHelper.showInUIThread(context, "Pin图片功能仅在Pro版本可用")

            } else actionWrapper?.handlePinImageClick()
        }



        binding.scanQR.setOnClickListener {
            actionWrapper?.handleScanQR()
        }
        binding.screenshotPreview.setOnClickListener {
            actionWrapper?.handleOpenImageClick(false)
        }
        binding.screenshotPreview.setOnLongClickListener {
            actionWrapper?.handleOpenImageClick(true)
            true
        }
    }

    private fun toggleMode() {
        val newMode = currentMode.toggleOCR()
        switchToMode(newMode)
    }

    fun toggleSegmentation() {
        val newMode = currentMode.toggleSegmented()
        switchToMode(newMode)
    }

    // 统一的模式切换逻辑
    fun switchToMode(newMode: ContentMode, isSelected: Boolean = isDefaultSelectAll) {
        // The mode is set before the lookup, so with no data the mode still changes. For example,
        // OCR with ocrContents null leaves the accessibility items and the old icon on screen.
        currentMode = newMode

        // 获取该模式下的数据
        val newContents = getContentForMode(newMode)

        if (newContents != null) {
            setContent(newContents, isSelected)
        } else {
            // 没有该模式的数据
            handleModeEmpty()
        }
    }


    // --- 数据获取逻辑 ---
    private fun getContentForMode(mode: ContentMode): List<String>? {
        return when (mode) {
            ContentMode.ACCESSIBILITY -> accessibilityContents
            ContentMode.ACCESSIBILITY_SEGMENTED -> accessibilitySegmentedContents
            ContentMode.OCR -> ocrContents
            ContentMode.OCR_SEGMENTED -> ocrSegmentedContents
            // OTHER has no list of its own, so it shows again whatever is already displayed.
            ContentMode.OTHER -> currentContents
        }
    }

    /**
     * Replaces the shown list without touching currentMode; the icon and items update on later
     * posts.
     */
    fun setContent(contents: List<String>, isSelected: Boolean = isDefaultSelectAll) {
        currentContents = contents
        updateBtnModeToggleIcon()
        updateBigBang(isSelected)
    }


    private fun handleModeEmpty() {
        // 如果是OCR正在识别，提示等待
        if (currentMode.isOCR() && MlKitOcr.taskRunning) {
            ToastHelper.showInUIThread(context, "识别中",)
        }
    }

    private var imageAnimator: ValueAnimator? = null
    /**
     * Returns whether the runnable was queued. The work runs later on the layout's message queue:
     * hide the layout, call preSetContent, add one item per string, request a layout, then fade in
     * over 200 ms. This fade is not kept in imageAnimator, so setScreenShot's cancel leaves it
     * running.
     */
    private fun updateBigBang(isSelected: Boolean): Boolean {


        return binding.bigBangLayout.post {
            binding.bigBangLayout.alpha = 0f
            binding.bigBangLayout.preSetContent()
            currentContents?.forEach { content ->
                binding.bigBangLayout.addTextItem(content, isSelected)
            }
            binding.bigBangLayout.requestLayout()


            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 200;
                addUpdateListener { binding.bigBangLayout.alpha = it.animatedValue as Float }
            }.start()
        }
    }

    /**
     * Scrolls by the least distance that brings targetY into view. With scrollY 100 and height
     * 500, the visible range is 100 to 600: a target of 700 scrolls down by 100, 50 scrolls up by
     * 50, and 300 does not scroll.
     */
    private fun smoothScrollTo(targetY: Int) {
        val scrollY = binding.bigBangLayoutNestedScroll.scrollY
        val visibleBottom = scrollY + binding.bigBangLayoutNestedScroll.height
        val diff = when {
            targetY > visibleBottom -> targetY - visibleBottom
            targetY < scrollY -> targetY - scrollY
            else -> 0
        }

        // 如果没有距离差，不需要滚动
        if (diff != 0) {
            post {
                binding.bigBangLayoutNestedScroll.smoothScrollBy(0, diff)
            }
        }
    }

    /**
     * The icon shows only the source: both OCR modes share one icon and both accessibility modes
     * share the other.
     */
    private fun updateBtnModeToggleIcon() {
        binding.btnModeToggle.post {
            val iconRes = if (currentMode.isOCR()) {
                R.drawable.baseline_auto_awesome_24
            } else {
                R.drawable.baseline_accessibility_new_24
            }
            binding.btnModeToggle.setImageResource(iconRes)
        }
    }


    /**
     * Stores the wrapper for the button handlers and passes it to the item layout, so one object
     * gets both clicks and status events.
     */
    fun setBigBangStatusListener(actionWrapper: BigBangActionWrapper) {
        this.actionWrapper = actionWrapper
        binding.bigBangLayout.bigBangStatusListener = actionWrapper
    }

    /**
     * With no selection this returns the whole current text joined with no separator, and an empty
     * string when no content is set.
     */
    val selectedTextNotEmpty: String
        get() = getSelectedText().takeIf { it.isNotEmpty() }
            ?: (currentContents?.joinToString(separator = "") ?: "")

    fun getSelectedText() = binding.bigBangLayout.makeSelectedText()
    fun clearSelectedText() {
        binding.bigBangLayout.cancelSelect()
    }

    /**
     * Runs on the main dispatcher and returns the preview view. Cancelling imageAnimator first
     * stops the previous image's fade if it is still running.
     */
    suspend fun setScreenShot(img: Bitmap) = withContext(Dispatchers.Main) {
        imageAnimator?.cancel()
        this@InspireContentView.image = img
        val target = binding.screenshotPreview
        target.setImageBitmap(this@InspireContentView.image)
        target.alpha = 0f
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            addUpdateListener { target.alpha = it.animatedValue as Float }
        }.run {
            start()
            imageAnimator = this
        }
        target

    }

    fun clear() {
        // The bitmap given to setScreenShot is recycled here, so callers must not draw it
        // afterwards.
        image?.recycle()
        image = null
        currentContents = null
        ocrContents = null
        ocrSegmentedContents = null
        accessibilityContents = null
        accessibilitySegmentedContents = null
        currentMode = ContentMode.ACCESSIBILITY
        binding.screenshotPreview.setImageBitmap(null)
        // Posted, so the reset runs after any updateBigBang runnables already queued;
        // actionWrapper and isDefaultSelectAll are kept.
        binding.bigBangLayout.post {
            binding.bigBangLayout.reset()
        }
    }


}
