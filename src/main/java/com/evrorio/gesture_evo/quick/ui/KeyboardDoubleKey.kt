/*
 * Keyboard view that inflates its key layout into itself and wires every KeyboardLetterView and
 * KeyboardFuncView in its view tree when it is constructed. Each letter press appends one
 * lowercase key character and one display label to two parallel lists. updateInput then shows the
 * labels in inputPromptView and reports the joined key characters through onChangeListener.
 * Function keys either edit those lists (backspace) or pass enter and settings presses to the
 * listener, with true for a long press and false for a tap.
 */
package com.evrorio.gesture_evo.quick.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.allViews
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R

class KeyboardDoubleKey : ConstraintLayout {
    // 输入的内容
    private lateinit var inputPromptView: MaterialTextView
    /**
     * Display labels, one per accepted key press. The list is kept index-aligned with
     * inputKeySequence, so backspace removes the matching pair from both.
     */
    private val inputPrompt = mutableListOf<String>()

    // 监听
    var onChangeListener: KeyboardOnChangeListener = object : KeyboardOnChangeListener {}

    /**
     * Lowercase first character of each pressed key's label. Joined without separators, this is
     * the string passed to onInput.
     */
    private val inputKeySequence = mutableListOf<Char>()

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }

    private fun initialize (attrs: AttributeSet?) {
        // Inflates with attachToRoot set to true so the keys become children of this view;
        // findViewById and initKeyboard both depend on that.
        LayoutInflater.from(context).inflate(R.layout.quick_keyboard_double_key, this, true)
        inputPromptView = findViewById<MaterialTextView>(R.id.inputPrompt)!!

        // 设置键盘功能
        initKeyboard()
    }

    private fun initKeyboard () {
        // allViews walks this view and all its descendants only once, so keys added after
        // construction get no listeners.
        this@KeyboardDoubleKey.allViews.forEach {
            if (it is KeyboardLetterView) {
                it.setOnClickListener { _ ->
                    if (it.leftText.isEmpty()) { return@setOnClickListener }

                    // A tap records the first character of leftText in lowercase, and leftText
                    // joined with rightText as the label. For example, left "A" and right "B" give
                    // key 'a' and label "AB". Keys with an empty leftText are ignored.
                    inputKeySequence.add(it.leftText.lowercase().first())
                    inputPrompt.add(it.leftText + it.rightText)
                    updateInput()
                }

                it.setOnLongClickListener { _ ->
                    if (it.topText.isEmpty()) {
                        // Returning true consumes the long press even when it does nothing, so the
                        // tap handler does not also fire.
                        return@setOnLongClickListener true
                    }

                    // A long press uses topText alone for both the key character and the label.
                    inputKeySequence.add(it.topText.lowercase().first())
                    inputPrompt.add(it.topText)
                    updateInput()
                    true
                }
            } else if (it is KeyboardFuncView) {
                it.setOnClickListener {
                    // Here it is the clicked View, so it is cast back to read func.
                    keyboardFuncClickDispatch((it as KeyboardFuncView).func)
                }
                it.setOnLongClickListener {
                    keyboardFuncLongClickDispatch((it as KeyboardFuncView).func)
                    true
                }
            }
        }
    }

    private fun keyboardFuncClickDispatch (funcEnum: FuncEnum) {
        when (funcEnum) {
            FuncEnum.BACKSPACE -> {
                // removeLastOrNull does nothing on an empty list, so backspace with no input only
                // re-sends the current empty state.
                inputKeySequence.removeLastOrNull()
                inputPrompt.removeLastOrNull()
                updateInput()
            }
            FuncEnum.ENTER -> {
                onChangeListener.onEnter(false)
            }
            FuncEnum.SETTINGS -> {
                onChangeListener.onSettings(false)
            }
            else -> {}
        }
    }

    private fun keyboardFuncLongClickDispatch (funcEnum: FuncEnum) {
        when (funcEnum) {
            FuncEnum.BACKSPACE -> {
                // A long press on backspace wipes all input at once.
                inputKeySequence.clear()
                inputPrompt.clear()
                updateInput()
            }
            FuncEnum.ENTER -> {
                onChangeListener.onEnter(true)
            }
            FuncEnum.SETTINGS -> {
                onChangeListener.onSettings(true)
            }
            else -> {}
        }
    }

    private fun updateInput () {
        // Labels ["AB", "C"] display as AB'C, while the listener receives "ac" from key characters
        // 'a' and 'c'.
        inputPromptView.text = inputPrompt.joinToString("\'")
        onChangeListener.onInput(inputKeySequence.joinToString(""))
    }

    // 这个函数用于生成所有可能的排列
    private fun generatePermutations(letters: List<String>): List<List<String>> {
        if (letters.isEmpty()) return emptyList()
        if (letters.size == 1) {
            return letters[0].toList().map { listOf(it.toString()) }
        }

        val result = mutableListOf<List<String>>()
        val firstGroup = letters[0]
        for (i in firstGroup.indices) {
            val adjustedLetters = letters.toMutableList()
            val firstLetter = adjustedLetters[0][i].toString()
            adjustedLetters[0] = adjustedLetters[0].removeRange(i, i + 1)
            val permutations = generatePermutations(adjustedLetters.subList(1, adjustedLetters.size))
            // 确保组合中字母不重复
            for (permutation in permutations) {
                if (!permutation.joinToString("").contains(firstLetter)) {
                    result.add(listOf(firstLetter) + permutation)
                }
            }
        }
        return result
    }

    /**
     * Resets both lists and still notifies the listener, which receives an empty string.
     */
    fun clearInput () {
        inputKeySequence.clear()
        inputPrompt.clear()
        updateInput()
    }
}
