/*
 * Breaks ties left by a previous comparator by ranking apps whose initials look more like the
 * typed input ahead of less similar ones.
 */
package com.evrorio.gesture_evo.search

import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.TextUtil

import java.util.Comparator

internal class FilterAppsInitialsSimilarityComparator<T>(
    private val previous: Comparator<Any>,
    private val inputSequence: String,
) : Comparator<Any> {
    /**
     * The previous comparator wins whenever it returns nonzero. Negating each similarity turns
     * ascending compareValues into a descending order: scores 0.9 and 0.4 become -0.9 and -0.4, so
     * the 0.9 app sorts first. Both arguments must be APPModel or the cast throws.
     */
    override fun compare(
        o1: Any,
        o2: Any,
    ) = previous.compare(o1, o2).takeIf { it != 0 }
        ?: compareValues(
            -(o1 as APPModel).run {
                TextUtil.calculateSimilarity(
                    inputSequence,
                    initialsFK,
                )
            },
            -(o2 as APPModel).run {
                TextUtil.calculateSimilarity(
                    inputSequence,
                    initialsFK,
                )
            },
        )
}
