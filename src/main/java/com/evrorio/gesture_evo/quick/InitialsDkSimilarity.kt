/*
 * Scores an app by the TextUtil similarity between the typed sequence and its initialsDK field,
 * for use as a sort key.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.TextUtil

class InitialsDkSimilarity(private val inputSequence: String) : (APPModel) -> Comparable<*> {
    override fun invoke(it: APPModel): Comparable<*> {
        return TextUtil.calculateSimilarity(inputSequence, it.initialsDK)
    }
}
