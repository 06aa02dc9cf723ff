/*
 * Scores like the other similarity selectors, but compares the input sequence with an app's
 * pinyinT9.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.TextUtil

class PinyinT9Similarity(private val inputSequence: String) : (APPModel) -> Comparable<*>{
    override fun invoke(it: APPModel): Comparable<*> {
        return TextUtil.calculateSimilarity(inputSequence, it.pinyinT9)
    }
}
