/*
 * Orders app models by open count, highest first, because the second argument's count is compared
 * against the first's.
 */
package com.evrorio.gesture_evo.search

import com.evrorio.gesture_evo.db.APPModel

import java.util.Comparator

internal class FilterAppsOpenCountComparator<T>(
) :
    Comparator<Any> {
    override fun compare(
        o1: Any,
        o2: Any,
    ) = compareValues((o2 as APPModel).openCount, (o1 as APPModel).openCount)
}
