/*
 * Orders app models by openCount from highest to lowest, by handing the two operands to
 * compareValues in swapped order.
 */
package com.evrorio.gesture_evo.quick

import kotlin.comparisons.compareValues

class OpenCountDescendingComparator : Comparator<com.evrorio.gesture_evo.db.APPModel> {
    override fun compare(
        o1: com.evrorio.gesture_evo.db.APPModel,
        o2: com.evrorio.gesture_evo.db.APPModel
    ): Int = compareValues(o2.openCount, o1.openCount) // 开启次数降序
}
