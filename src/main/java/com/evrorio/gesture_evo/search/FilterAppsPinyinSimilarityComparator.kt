/*
 * Breaks ties left by a previous comparator by ranking apps whose pinyin looks more like the typed
 * input ahead of less similar ones.
 */
package com.evrorio.gesture_evo.search

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.TextUtil

import java.util.Comparator

internal class FilterAppsPinyinSimilarityComparator<T>(
    private val previous: Comparator<Any>,
    private val inputSequence: String,
) : Comparator<Any> {
    /**
     * A nonzero result from the previous comparator is returned as is. Otherwise the similarities
     * are negated so larger scores come first: for example 0.7 against 0.2 compares -0.7 with -0.2
     * and puts the 0.7 app ahead.
     */
    override fun compare(
        o1: Any,
        o2: Any,
    ) = previous.compare(o1, o2).takeIf { it != 0 }
        ?: compareValues(
            -(o1 as APPModel).run {
                TextUtil.calculateSimilarity(
                    inputSequence,
                    pinyinFK,
                )
            },
            -(o2 as APPModel).run {
                TextUtil.calculateSimilarity(
                    inputSequence,
                    pinyinFK,
                )
            },
        )
}
