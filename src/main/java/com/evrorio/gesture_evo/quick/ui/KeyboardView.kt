/*
 * Custom keyboard panel that inflates a double-key or T9 key layout into itself, wires every
 * letter and function key found in the inflated tree, and records each press as a key character
 * plus a display label. Each letter press appends to two parallel lists, refreshes the prompt text
 * and notifies onChangeListener with the joined key sequence. Backspace, enter and settings keys
 * edit those lists or forward events to the same listener. Changing keyboardType tears down and
 * rebuilds the layout.
 */
package com.evrorio.gesture_evo.quick.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.allViews
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.utils.VibratorUtils

class KeyboardView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Display labels, one per accepted press, kept in step with inputKeySequence so backspace
     * removes the matching label.
     */
    private val inputPrompt = mutableListOf<String>()
    private lateinit var inputPromptView: MaterialTextView
    /**
     * Defaults to an object that overrides nothing, so callbacks can fire before a listener is
     * assigned without a null check.
     */
    var onChangeListener: KeyboardOnChangeListener = object : KeyboardOnChangeListener {}
    /**
     * Lowercase first letter of each pressed key; this is what onInput and getInputKeys report.
     */
    private val inputKeySequence: MutableList<Char> = mutableListOf()
    var keyboardType = KeyboardType.DOUBLE_KEY
        set(value) {
            // Only a real change rebuilds the layout; assigning the same type keeps the current
            // views and listeners.
            if (field != value) {
                field = value
                reloadKeyboard()
            }
        }

    init {
        initialize()
    }

    private fun initialize() {
        LayoutInflater.from(context).inflate(
            when (keyboardType) {
                // Full-key mode reuses the double-key layout; the two modes differ only in how
                // presses are handled below.
                KeyboardType.FULL_KEY, KeyboardType.DOUBLE_KEY -> R.layout.quick_keyboard_double_key
                KeyboardType.T9 -> R.layout.quick_keyboard_t9
            },
            this as ViewGroup, true
        )
        // The inflated layout must contain an inputPrompt view, or this lookup fails before any
        // keys are wired.
        inputPromptView = findViewById<MaterialTextView>(R.id.inputPrompt)!!
        initKeyboard()
    }

    private fun reloadKeyboard() {
        // Old views go first so the new layout is not added beside them; the two input lists are
        // left as they are.
        removeAllViews()
        initialize()
    }

    private fun initKeyboard() {
        // Walks the whole inflated tree, so keys nested inside inner groups are wired too.
        val viewList = (this as View).allViews
        for (view in viewList) {
            if (view is KeyboardLetterView) {
                view.setOnClickListener {
                    when (keyboardType) {
                        KeyboardType.FULL_KEY, KeyboardType.DOUBLE_KEY -> {
                            // A key with empty leftText yields null and the press is ignored;
                            // leftText "A" with rightText "b" stores 'a' and the label "Ab".
                            val c = view.leftText.lowercase().firstOrNull()
                            if (c != null) {
                                inputKeySequence.add(c)
                                val s = view.leftText + view.rightText
                                inputPrompt.add(s)
                            }
                        }
                        KeyboardType.T9 -> {
                            // T9 keys store the first letter of topText, and the whole topText
                            // becomes the label.
                            val c = view.topText.lowercase().firstOrNull()
                            if (c != null) {
                                inputKeySequence.add(c)
                                val s = view.topText
                                inputPrompt.add(s)
                            }
                        }
                    }
                    updateInput()
                    VibratorUtils.vibrator(context, false)
                }
                // Long press enters the key's top letter directly
                view.setOnLongClickListener {
                    // A key without top text still consumes the long press, so no click follows,
                    // but nothing is added.
                    if (view.topText.isEmpty()) return@setOnLongClickListener true
                    inputKeySequence.add(view.topText.lowercase()[0])
                    inputPrompt.add(view.topText)
                    updateInput()
                    VibratorUtils.vibrator(context, true)
                    true
                }
            } else if (view is KeyboardFuncView) {
                view.setOnClickListener {
                    // The cast holds because this listener is set only on KeyboardFuncView
                    // instances; func selects the action.
                    keyboardFuncClickDispatch(it as KeyboardFuncView)
                }
                view.setOnLongClickListener {
                    keyboardFuncLongClickDispatch(it as KeyboardFuncView)
                    true
                }
            }
        }
    }

    private fun keyboardFuncClickDispatch(view: KeyboardFuncView) {
        when (view.func) {
            FuncEnum.BACKSPACE -> {
                // removeLastOrNull makes backspace on empty input a no-op instead of throwing.
                inputKeySequence.removeLastOrNull()
                inputPrompt.removeLastOrNull()
                updateInput()
            }
            FuncEnum.ENTER -> {
                onChangeListener.onEnter(false)
            }
            FuncEnum.SETTINGS -> {
                // The settings key toggles its own selected state and swaps its icon to match
                // before reporting a short press.
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    view.setIcon(R.drawable.baseline_save_24)
                } else {
                    view.setIcon(R.drawable.baseline_settings_24)
                }
                onChangeListener.onSettings(false)
            }
        }
    }

    private fun keyboardFuncLongClickDispatch(view: KeyboardFuncView) {
        when (view.func) {
            FuncEnum.BACKSPACE -> {
                // Long-press backspace wipes the whole input at once.
                inputKeySequence.clear()
                inputPrompt.clear()
                updateInput()
            }
            FuncEnum.ENTER -> {
                // Long presses pass true to the same callbacks that short presses call with false.
                onChangeListener.onEnter(true)
            }
            FuncEnum.SETTINGS -> {
                onChangeListener.onSettings(true)
            }
        }
    }

    private fun updateInput() {
        // Labels join with an apostrophe and keys with nothing: labels ["Ab", "Cd"] and keys ['a',
        // 'c'] show "Ab'Cd" and report "ac".
        inputPromptView.text = inputPrompt.joinToString("'")
        onChangeListener.onInput(inputKeySequence.joinToString(""))
    }

    fun setInputPrompt(msg: String) {
        // Overwrites the prompt text only; the next updateInput replaces it with the joined
        // labels.
        inputPromptView.text = msg
    }

    fun resumeContent(keys: String) {
        // Expects the slash-separated form from getInputKeys and takes the first character of each
        // part; an empty part becomes a space, so "a//c" gives 'a', ' ', 'c'. An empty string
        // restores no key.
        val keyList = if (keys.isEmpty()) emptyList() else keys.split("/")
        for (key in keyList) {
            inputKeySequence.add(key.getOrElse(0) { ' ' })
        }
        updateInput()
        // After the restored keys are reported, the sequence is emptied, so getInputKeys returns
        // an empty string and later presses start fresh; inputPrompt is not touched.
        inputKeySequence.clear()
    }

    /**
     * Slash-separated so resumeContent can split it back; ['a', 'c'] becomes "a/c".
     */
    fun getInputKeys(): String = inputKeySequence.joinToString("/")

    /**
     * Builds every way to pick one character from each string in order, dropping any pick whose
     * character already appears among the later picks: ["ab", "c"] gives [a, c] and [b, c].
     */
    private fun generatePermutations(input: List<String>): List<List<String>> {
        if (input.isEmpty()) return emptyList()
        if (input.size == 1) return input[0].map { listOf(it.toString()) }

        val result = mutableListOf<List<String>>()
        for (i in input[0].indices) {
            val remaining = input.toMutableList()
            val s = remaining[0][i].toString()
            remaining[0] = remaining[0].removeRange(i, i + 1)
            for (rest in generatePermutations(remaining.subList(1, remaining.size))) {
                if (rest.joinToString("").contains(s)) continue
                val permutation = listOf(s) + rest
                result.add(permutation)
            }
        }
        return result
    }

    fun clearInput() {
        inputKeySequence.clear()
        inputPrompt.clear()
        updateInput()
    }
    /**
     * Empties both lists without refreshing the prompt or calling onInput, so the shown text stays
     * until the next update.
     */
    fun clearInputWithoutRet() {
        inputKeySequence.clear()
        inputPrompt.clear()
    }
}
