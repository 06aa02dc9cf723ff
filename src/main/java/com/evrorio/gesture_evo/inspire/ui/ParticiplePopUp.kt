/*
 * A card view that shows a screenshot preview above a flow layout of text items, letting the user
 * pick words from either an OCR list or an accessibility list and switch between them.
 * Construction inflates the binding and wires each button to the optional actionWrapper, so most
 * buttons do nothing until setBigBangStatusListener supplies one. setContent stores the active
 * list, refreshes the toggle icon and rebuilds the layout in a posted runnable. clear recycles the
 * bitmap and resets all lists and the layout. Item-layout callbacks and drag events are routed to
 * the nested scroll view so the touched item stays visible.
 */
package com.evrorio.gesture_evo.inspire.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.google.android.material.card.MaterialCardView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.PopupParticipleBinding
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.ToastHelper

class ParticiplePopUp : MaterialCardView {

    var image: Bitmap? = null
    var actionWrapper: BigBangActionWrapper? = null
    private lateinit var binding: PopupParticipleBinding
    /**
     * Compared with == against ocrContents, which for Kotlin lists means element-wise equality, so
     * any list with the same items as the OCR list counts as the OCR view.
     */
    private var currentContents: List<String>? = null

    var ocrContents: List<String>? = null
    var accessibilityContents: List<String>? = null

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(attrs)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initialize(attrs: AttributeSet?) {
        // Inflate the layout
        binding = PopupParticipleBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // A single scroller is shared by the touch callback below, which feeds it move events and
        // ends the drag on up or cancel.
        val scroller = EdgeScroller(binding.bigBangLayoutNestedScroll, null)

        // 设置流式布局的触摸回调
        val bigBangLayout = binding.bigBangLayout
        bigBangLayout.setOnFunctionViewLayout {
            smoothScrollTo(it)
        }
        bigBangLayout.setOnTouchCallback { event, view ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> scroller.handleDrag(event.y, view)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scroller.onDragEnd()
            }
        }

        // 设置其他按钮的点击事件
        binding.apply {
            selectAll.setOnClickListener { bigBangLayout.selectAll() }
            btnModeToggle.setOnClickListener {
                // Shows the accessibility list when the OCR list is current, otherwise the OCR
                // list; if the target list is null, nothing changes.
                if (currentContents == ocrContents) {
                    accessibilityContents?.let { setContent(it) }
                } else {
                    ocrContents?.let { setContent(it) }
                }
            }

            openUrl.setOnClickListener { actionWrapper?.handleUrlClick() }

            btnReselect.setOnClickListener { actionWrapper?.handleReselectClick() }

            btnSaveImage.setOnClickListener { actionWrapper?.handleSaveImageClick() }

            btnShare.setOnClickListener { actionWrapper?.handleShareButtonClick() }
            // Returning true consumes the long press, so the short-click share handler does not
            // also run.
            btnShare.setOnLongClickListener {
                actionWrapper?.handleCopyImageClick()
                return@setOnLongClickListener true
            }

            // Pinning runs only for the professional edition; other users get a toast instead.
            btnPinImage.setOnClickListener {
                if (ActivationManager.isProfessionalEdition()) {
                    actionWrapper?.handlePinImageClick()
                } else {
                    ToastHelper.showInUIThread(context, "Pin图片功能仅在Pro版本可用")
                }
            }

            scanQR.setOnClickListener {
                actionWrapper?.handleScanQR()
            }
        }
    }

    fun setBigBangStatusListener(actionWrapper: BigBangActionWrapper) {
        this.actionWrapper = actionWrapper
        binding.bigBangLayout.setBigBangStatusListener(actionWrapper)
    }

    fun setContent(contents: List<String>, isSelected: Boolean = false) {
        currentContents = contents
        updateBtnModeToggleIcon()
        updateBigBang(isSelected)
    }

    fun getCurrentContent(): List<String>? = currentContents

    private fun updateBigBang(isSelected: Boolean) {
        // The rebuild reads currentContents when it runs rather than when it is posted, so several
        // quick setContent calls all rebuild with the latest list. preSetContent is called before
        // any items are added.
        binding.bigBangLayout.post {
            binding.bigBangLayout.preSetContent()
            currentContents?.forEach {
                binding.bigBangLayout.addTextItem(it, isSelected)
            }
            binding.bigBangLayout.requestLayout()
        }
    }

    fun getSelectedText(): String = binding.bigBangLayout.makeSelectedText()

    fun clearSelectedText() {
        binding.bigBangLayout.cancelSelect()
    }

    fun setScreenShot(img: Bitmap) {
        this.image = img
        binding.screenshotPreview.setImageBitmap(image)
    }

    private fun smoothScrollTo(targetY: Int) {
        // 获取当前滚动视图的可见区域
        val currentScroll = binding.bigBangLayoutNestedScroll.scrollY
        val containerBottom = currentScroll + binding.bigBangLayoutNestedScroll.height

        // 计算需要滚动的距离
        val scrollDistance = when {
            targetY > containerBottom -> targetY - containerBottom
            targetY < currentScroll -> targetY - currentScroll
            else -> 0
        }

        // 执行平滑滚动
        if (scrollDistance != 0) {
            post {
                binding.bigBangLayoutNestedScroll.smoothScrollBy(0, scrollDistance)
            }
        }
    }

    fun clear() {
        // The bitmap passed to setScreenShot is recycled here, so a caller must not draw it again
        // after clear.
        image?.recycle()
        image = null
        currentContents = null
        ocrContents = null
        accessibilityContents = null
        binding.screenshotPreview.setImageBitmap(null)
        //清空所有控件
        binding.bigBangLayout.post {
            binding.bigBangLayout.reset()
        }
    }

    private fun updateBtnModeToggleIcon() {
        // The state is read now, before posting, so the icon matches the list that was current at
        // the time of the call.
        val showOCR = currentContents == ocrContents
        binding.btnModeToggle.post {
            if (showOCR) {
                binding.btnModeToggle.setImageResource(R.drawable.baseline_auto_awesome_24)
            } else {
                binding.btnModeToggle.setImageResource(R.drawable.baseline_accessibility_new_24)
            }
        }
    }
}
