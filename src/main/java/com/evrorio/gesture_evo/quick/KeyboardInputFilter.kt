/*
 * Captures one input sequence and, when invoked, suspends on the floating window's filterResult
 * for it, returning that app list.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.db.APPModel
import kotlinx.coroutines.CoroutineScope

class KeyboardInputFilter(
    private val floating: QuickFloating,
    private val inputSequence: String
) {
    suspend operator fun invoke(scope: CoroutineScope): List<APPModel> {
        return floating.filterResult(inputSequence)
    }
}
