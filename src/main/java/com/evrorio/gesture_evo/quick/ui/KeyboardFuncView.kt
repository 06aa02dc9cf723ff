/*
 * A function key view that inflates its layout into itself and reads its styled attributes once,
 * at construction: which function it stands for, the hint text shown above and the icon. func is
 * fixed after init; only the icon can change later, through setIcon.
 */
package com.evrorio.gesture_evo.quick.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.databinding.QuickKeyboardFuncBinding

/**
 * 功能键（退格、回车、设置）：图标加上方的提示文字
 */
class KeyboardFuncView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = QuickKeyboardFuncBinding.inflate(LayoutInflater.from(context), this, true)

    val func: FuncEnum

    init {
        // The attributes are read with defStyleAttr and no default style resource; an unset func
        // falls back to 0, which is BACKSPACE.
        val a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardFuncView, defStyleAttr, 0)
        // The func attr is an enum whose values follow FuncEnum's order.
        func = FuncEnum.entries[a.getInt(R.styleable.KeyboardFuncView_func, 0)]
        // An unset hint gives an empty label, not null.
        binding.topLetter.text = a.getString(R.styleable.KeyboardFuncView_funcTopLetterText) ?: ""
        binding.icon.setImageDrawable(a.getDrawable(R.styleable.KeyboardFuncView_icon))
        a.recycle()
    }

    fun setIcon(resId: Int) {
        binding.icon.setImageResource(resId)
    }
}
