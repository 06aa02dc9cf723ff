/*
 * Builds a predicate that is true for any trigger whose tag equals the given tag.
 */
package com.evrorio.gesture_evo.gesture.config

internal fun removedTagPredicate(tag: String): (FreeTriggerConfig) -> Boolean = { trigger ->
    trigger.tag == tag
}
