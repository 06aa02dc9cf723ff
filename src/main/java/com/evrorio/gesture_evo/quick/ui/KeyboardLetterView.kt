/*
 * A letter key with two letters side by side and, above them, the letter entered on a long press.
 * All three texts are read from the styled attributes once in init, kept as read-only properties
 * and copied into the inflated layout, so they cannot change afterwards.
 */
package com.evrorio.gesture_evo.quick.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.QuickKeyboardLetterBinding

/**
 * 字母键：左右两个字母，上方为长按输入的字母
 */
class KeyboardLetterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = QuickKeyboardLetterBinding.inflate(LayoutInflater.from(context), this, true)

    val leftText: String
    val rightText: String
    val topText: String

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardLetterView, defStyleAttr, 0)
        // An unset attribute becomes an empty string, so none of the three texts is ever null.
        leftText = a.getString(R.styleable.KeyboardLetterView_leftLetterText) ?: ""
        rightText = a.getString(R.styleable.KeyboardLetterView_rightLetterText) ?: ""
        topText = a.getString(R.styleable.KeyboardLetterView_topLetterText) ?: ""
        a.recycle()
        binding.leftLetter.text = leftText
        binding.rightLetter.text = rightText
        binding.topLetter.text = topText
    }
}
