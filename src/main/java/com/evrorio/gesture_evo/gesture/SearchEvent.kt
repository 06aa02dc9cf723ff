/*
 * Wraps one non-null InjectionTask, so event equality follows the task's own equality.
 */
package com.evrorio.gesture_evo.gesture

import com.evrorio.gesture_evo.search.InjectionTask

data class SearchEvent(
    val task: InjectionTask
)
