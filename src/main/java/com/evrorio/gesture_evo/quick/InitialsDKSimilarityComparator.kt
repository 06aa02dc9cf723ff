/*
 * Ranks app models by a wrapped comparator first. Only on a tie does it score each model's
 * initialsDK against the typed initials and put the more similar one first.
 */
package com.evrorio.gesture_evo.quick

import com.evrorio.gesture_evo.utils.TextUtil
import kotlin.comparisons.compareValues

class InitialsDKSimilarityComparator(
    private val baseComparator: Comparator<com.evrorio.gesture_evo.db.APPModel>,
    private val inputInitials: String
) : Comparator<com.evrorio.gesture_evo.db.APPModel> {
    override fun compare(
        o1: com.evrorio.gesture_evo.db.APPModel,
        o2: com.evrorio.gesture_evo.db.APPModel
    ): Int {
        val base = baseComparator.compare(o1, o2)
        // A nonzero base result decides the order on its own, and no similarity is computed.
        if (base != 0) return base
        val similarity1 = TextUtil.calculateSimilarity(inputInitials, o1.initialsDK) // 首字母相似度
        val similarity2 = TextUtil.calculateSimilarity(inputInitials, o2.initialsDK) // 首字母相似度
        // Negating both scores reverses the natural order, so for example 3 against 1 places o1
        // first.
        return compareValues(-similarity1, -similarity2)
    }
}
